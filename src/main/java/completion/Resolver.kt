/*
 * Receives its completer from Completer.future before the future is returned.
 */
package completion

interface Resolver {
    // Hands the completer on and returns a tag naming the operation.
    fun handleCallback(completer: Completer): Any
}
