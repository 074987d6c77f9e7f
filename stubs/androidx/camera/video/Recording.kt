// Stands in for CameraX's Recording: the started recording and its event listener.
package androidx.camera.video

class Recording(val pending: PendingRecording, val listener: Any)
