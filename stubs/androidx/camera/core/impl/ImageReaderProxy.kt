// Stands in for CameraX's ImageReaderProxy: the camera hands the reader in.
package androidx.camera.core.impl

interface ImageReaderProxy {
    fun acquireLatestImage(): Any?

    interface OnImageAvailableListener {
        fun onImageAvailable(imageReader: ImageReaderProxy)
    }
}
