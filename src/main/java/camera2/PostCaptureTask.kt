/*
 * Post-capture step: the tests see it return a permit to the owner's tracker and settle with null.
 */
package camera2

import app.platform.bridge.MultiCallbackHandler

import completion.Completer

import concurrent.PendingResult

class PostCaptureTask(val owner: CapturePipeline) {
    fun postCapture(): PendingResult = Completer.future(MultiCallbackHandler(24, this))
}
