/*
 * Serves one method call and answers it through the given result.
 */
package channel

interface MethodCallHandler {
    fun onMethodCall(call: MethodCall, q: MethodResult)
}
