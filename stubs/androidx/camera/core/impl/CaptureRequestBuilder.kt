// Stands in for CameraX's capture request builder: collects the request's capture callbacks.
package androidx.camera.core.impl

import camera2.CompleterCallback

class CaptureRequestBuilder {
    val callbacks = ArrayList<CompleterCallback>()

    fun addCaptureCallback(callback: CompleterCallback) {
        callbacks.add(callback)
    }
}
