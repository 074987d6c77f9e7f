/*
 * preCapture returns a future that, as the tests show, marks state.triggered at once and settles
 * with the next capture result.
 */
package camera2

import app.platform.bridge.MultiCallbackHandler

import completion.Completer

import concurrent.PendingResult

class AePreCaptureTask(val control: CaptureControl, val state: State) {
    class State {
        var triggered = false
    }

    fun preCapture(): PendingResult = Completer.future(MultiCallbackHandler(23, this))
}
