/*
 * Settles its future with the first result the predicate accepts and ignores the rest.
 */
package camera2

import android.hardware.camera2.CaptureResult

import app.platform.bridge.MultiCallbackHandler
import app.platform.bridge.ResultPredicate

import completion.Completer

class ResultWaiter(private val predicate: ResultPredicate) {
    /**
     * Declared above future because the resolver sets it during construction; a later initializer
     * would reset it to null.
     */
    var completer: Completer? = null
    val future = Completer.future(MultiCallbackHandler(27, this))

    fun onCaptureResult(result: CaptureResult) {
        if (predicate.test(result)) {
            completer?.set(result)
        }
    }
}
