/*
 * Both doubles are plain in-memory objects. Answers appends every call to seen in arrival order,
 * so a test can compare the whole sequence with one equals, and Task returns the fixed values it
 * was built with.
 */
package app.platform.bridge

import android.location.Location

import channel.MethodResult

import errors.LocationError

import handlers.PositionCallback

import tasks.PendingTask

// Plays the Flutter side and the plug-in's caller: records every answer, position and event.
class Answers : MethodResult, PositionCallback, EventSink {
    val seen = ArrayList<Any?>()

    override fun success(result: Any?) {
        seen.add(result)
    }

    override fun error(code: String, message: String?, details: Any?) {
        // An error is recorded as a code, message, details list so it compares equal to a plain
        // expected list.
        seen.add(listOf(code, message, details))
    }

    override fun notImplemented() {
        seen.add("notImplemented")
    }

    override fun onPositionChanged(location: Location) {
        seen.add(location)
    }

    override fun onError(error: LocationError) {
        seen.add(error)
    }
}

// Plays the location service's finished task.
class Task(val ok: Boolean, val value: Any?, val failure: Exception? = null) : PendingTask {
    override fun isSuccessful() = ok

    override fun getResult() = value

    override fun getException() = failure
}
