/*
 * Method name and arguments of one channel call; either may be null.
 */
package channel

class MethodCall(val method: String?, val arguments: Any?)
