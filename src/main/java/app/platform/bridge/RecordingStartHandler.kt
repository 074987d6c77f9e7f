/*
 * Answers two message-channel calls about a pending video recording: kind 0 sets its audio option
 * from a flag and the audio-recording permission and replies with the same recording, and any
 * other kind starts it with a listener and replies with the result.
 */
package app.platform.bridge

import android.Manifest
import android.content.pm.PackageManager

import androidx.camera.video.PendingRecording

import channel.MessageHandler

import permissions.PermissionCheck

import relay.CallbackRelay

import support.PigeonErrors

class RecordingStartHandler(
    val target: RecordingProxyApi,
    val kind: Int
) : MessageHandler {
    override fun handleCall(obj: Any?, b: CallbackRelay) {
        when (kind) {
            0 -> {
                val args = obj as List<*>
                val pending = args[0] as PendingRecording
                val disabled = args[1] as Boolean
                val result: List<Any?> = try {
                    if (!disabled && PermissionCheck.checkSelfPermission(target.registrar.context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        pending.withAudioEnabled(false)
                    } else {
                        pending.withAudioEnabled(true)
                    }
                    listOf(pending)
                } catch (th: Throwable) {
                    PigeonErrors.wrapError(th)

                }
                // Errors thrown inside the try reply as a wrapped error list; failed argument
                // casts happen before it and send no reply.
                b.reply(result)
                return
            }

            else -> {
                val args = obj as List<*>
                val pending = args[0] as PendingRecording
                val listener = args[1] as VideoRecordEventListener
                val result: List<Any?> = try {
                    // Replies with a one-element list holding whatever start returns.
                    listOf(target.start(pending, listener))
                } catch (th: Throwable) {
                    PigeonErrors.wrapError(th)

                }

                b.reply(result)
                return
            }
        }
    }
}
