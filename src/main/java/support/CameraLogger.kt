/*
 * Logs camera errors at error level under the given tag.
 */
package support

import android.util.Log

object CameraLogger {
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
