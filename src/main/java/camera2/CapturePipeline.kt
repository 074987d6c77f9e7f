/*
 * Submits still captures. Each one adds a single callback to the request, and its future settles
 * when that callback completes. A one-permit semaphore tracks captures in flight, and the
 * scheduler with timeoutNanos bounds how long apply(true) waits for converged auto-exposure.
 */
package camera2

import androidx.camera.core.impl.CaptureRequestBuilder

import app.platform.bridge.MultiCallbackHandler

import completion.Completer

import concurrent.PendingResult

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.Semaphore

class CapturePipeline(val control: CaptureControl, val scheduler: ScheduledExecutorService, val timeoutNanos: Long) {
    // Captures in flight; post-capture gives a permit back.
    val captureTracker = Semaphore(1)

    fun submitStillCapture(request: CaptureRequestBuilder): PendingResult = Completer.future(MultiCallbackHandler(this, request))
}
