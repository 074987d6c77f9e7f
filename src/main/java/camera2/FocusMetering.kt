/*
 * Keeps at most one pending completer. The next capture result settles it and clears it, and a
 * newer trigger replaces a completer that has not settled.
 */
package camera2

import android.hardware.camera2.CaptureResult

import completion.Completer

class FocusMetering {
    private var completer: Completer? = null

    // The next capture result completes the precapture.
    fun triggerAePrecapture(completer: Completer) {
        this.completer = completer
    }

    fun onCaptureResult(result: CaptureResult) {
        completer?.set(result)
        completer = null
    }
}
