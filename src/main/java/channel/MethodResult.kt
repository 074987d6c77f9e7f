/*
 * Three ways to answer; NativeChannelTest expects exactly one answer per call.
 */
package channel

/**
 * Handed in by the Flutter side; answers one method call.
 */
interface MethodResult {
    fun success(result: Any?)

    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()
}
