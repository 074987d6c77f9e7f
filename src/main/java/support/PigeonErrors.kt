/*
 * For example, a duplicate id yields the code IllegalArgumentException, which the camera test
 * checks.
 */
package support

import android.util.Log

object PigeonErrors {
    // The error list the Flutter side reads: code, message, details.
    fun wrapError(th: Throwable): List<Any?> = listOf(
        th.javaClass.simpleName,
        th.toString(),
        "Cause: " + th.cause + ", Stacktrace: " + Log.getStackTraceString(th)
    )
}
