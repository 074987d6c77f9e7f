// Stands in for CameraX's small runnables: kind 0 completes the target completer with the source
// relay's value, 7 raises the source control's session update id and completes the target with it,
// 12 removes the target waiter from the source control.
package androidx.camera.core.impl

import camera2.CaptureControl
import camera2.ResultWaiter

import completion.Completer

import relay.CallbackRelay

class CameraRunnable(val kind: Int, val source: Any, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as Completer).set((source as CallbackRelay).value)
            7 -> {
                val control = source as CaptureControl
                control.sessionUpdateId++
                (target as Completer).set(control.sessionUpdateId)
            }
            12 -> (source as CaptureControl).removeResultListener(target as ResultWaiter)
        }
    }
}
