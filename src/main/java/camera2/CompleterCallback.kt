/*
 * A capture callback that holds a completer; every kind other than 0 ignores completion.
 */
package camera2

import completion.Completer

class CompleterCallback(val kind: Int, private val completer: Completer) {
    // Kind 0 completes with null.
    fun onCaptureCompleted() {
        if (kind == 0) {
            completer.set(null)
        }
    }
}
