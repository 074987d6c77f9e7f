// Stands in for CameraX's PendingRecording (no camera here): keeps the audio settings and starts a Recording.
package androidx.camera.video

import java.util.concurrent.Executor

class PendingRecording {
    var audioEnabled = false
    var initialMuted = false

    fun withAudioEnabled(initialMuted: Boolean): PendingRecording {
        audioEnabled = true
        this.initialMuted = initialMuted
        return this
    }

    /**
     * Ignores the executor and sends no events, unlike CameraX, which posts recording events to
     * the listener on it.
     */
    fun start(executor: Executor, listener: Any): Recording = Recording(this, listener)
}
