/*
 * Starts a pending recording and delivers its events to the listener through the context's
 * main-thread executor.
 */
package app.platform.bridge

import androidx.camera.video.PendingRecording
import androidx.camera.video.Recording

class RecordingProxyApi(val registrar: ProxyApiRegistrar) {
    fun start(pending: PendingRecording, listener: VideoRecordEventListener): Recording =
        pending.start(registrar.context.mainExecutor, listener)
}
