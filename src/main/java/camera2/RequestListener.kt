/*
 * The resolver assigns completer while future is built, so completer must stay declared above
 * future, or its null initializer would overwrite that assignment.
 */
package camera2

import app.platform.bridge.MultiCallbackHandler

import completion.Completer

class RequestListener {
    var completer: Completer? = null
    val future = Completer.future(MultiCallbackHandler(26, this))

    fun onRequestComplete() {
        completer?.set(null)
    }
}
