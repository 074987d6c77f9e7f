// Stands in for CameraX's capture request builder: collects the request's capture callbacks.
package androidx.camera.core.impl

import camera2.CompleterCallback

class S_2 {
    val callbacks = ArrayList<CompleterCallback>()

    fun b(callback: CompleterCallback) {
        callbacks.add(callback)
    }
}
