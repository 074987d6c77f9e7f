/*
 * deinit returns a future that camerasReleased settles with null; both sides share the lock.
 */
package repository

import app.platform.bridge.MultiCallbackHandler

import completion.Completer

import concurrent.PendingResult

class CameraRegistry {
    val lock = Any()
    var deinitCompleter: Completer? = null

    // Settles once the cameras are released.
    fun deinit(): PendingResult = Completer.future(MultiCallbackHandler(10, this))

    fun camerasReleased() {
        synchronized(lock) {
            deinitCompleter?.set(null)
            // Clearing the completer makes a second release do nothing until deinit runs again.
            deinitCompleter = null
        }
    }
}
