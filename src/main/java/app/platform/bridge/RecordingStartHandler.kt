package app.platform.bridge

import androidx.camera.video.PendingRecording

import channel.MessageHandler

import permissions.PermissionCheck

import relay.CallbackRelay

import support.PigeonErrors

/**
 * Kind 0 configures audio on a pending recording; any other kind starts the recording with an
 * event listener.
 */
class RecordingStartHandler(
    val target: RecordingProxyApi,
    val kind: Int
) : MessageHandler {
    override fun handleCall(obj: Any?, b: CallbackRelay) {
        when (kind) {
            0 -> {
                val args = obj as List<*>
                val n = args[0] as PendingRecording
                val disabled = args[1] as Boolean
                val this_ = target
                val result: List<Any?> = try {
                    // 0 is the value of PackageManager.PERMISSION_GRANTED.
                    if (!disabled && PermissionCheck.checkSelfPermission(this_.registrar.context, "android.permission.RECORD_AUDIO") == 0) {
                        n.withAudioEnabled(false)
                    } else {
                        n.withAudioEnabled(true)
                    }
                    // Replies with the same PendingRecording instance the caller passed in.
                    listOf(n)
                } catch (th: Throwable) {
                    PigeonErrors.wrapError(th)

                }
                b.reply(result)
                return
            }

            else -> {
                val this_ = target
                val args = obj as List<*>
                val n = args[0] as PendingRecording
                val cfg = args[1] as VideoRecordEventListener
                val result: List<Any?> = try {
                    // The started recording is the single reply value; a throw becomes the wrapped
                    // error list.
                    listOf(this_.start(n, cfg))
                } catch (th: Throwable) {
                    PigeonErrors.wrapError(th)

                }

                b.reply(result)
                return
            }
        }
    }
}
