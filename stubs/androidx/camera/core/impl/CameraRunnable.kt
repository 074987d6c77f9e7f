// Stands in for CameraX's small runnables: kind 0 completes b with relay a's value, 7 raises
// control a's session update id and completes b with it, 12 removes waiter b from control a.
package androidx.camera.core.impl

import camera2.CaptureControl
import camera2.ResultWaiter

import completion.Completer

import relay.CallbackRelay

class CameraRunnable(val kind: Int, val a: Any, val b: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (b as Completer).set((a as CallbackRelay).value)
            7 -> {
                val control = a as CaptureControl
                control.sessionUpdateId++
                (b as Completer).set(control.sessionUpdateId)
            }
            12 -> (a as CaptureControl).removeResultListener(b as ResultWaiter)
        }
    }
}
