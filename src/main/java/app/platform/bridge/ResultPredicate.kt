/*
 * Tests capture results: any kind other than 21 rejects every result, and a missing auto-exposure
 * state also fails the comparison.
 */
package app.platform.bridge

import android.hardware.camera2.CaptureResult

class ResultPredicate(val kind: Int) {
    // Kind 21 waits for auto-exposure to converge.
    fun test(result: CaptureResult): Boolean =
        kind == 21 && result.get(CaptureResult.CONTROL_AE_STATE) == CaptureResult.CONTROL_AE_STATE_CONVERGED
}
