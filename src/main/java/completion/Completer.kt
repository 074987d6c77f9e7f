/*
 * Wraps a Guava settable future so a resolver can settle it with a value or a failure. future
 * hands the completer to the resolver synchronously and returns the future afterwards.
 */
package completion

import com.google.common.util.concurrent.SettableFuture

import concurrent.PendingResult

class Completer(private val future: SettableFuture<Any?>) {
    fun set(value: Any?) {
        // A SettableFuture ignores a set once it has settled, so only the first outcome sticks.
        future.set(value)
    }

    fun setException(th: Throwable) {
        future.setException(th)
    }

    companion object {
        // The resolver gets the completer of the returned future; a throw fails the future.
        fun future(resolver: Resolver): PendingResult {
            val future = SettableFuture.create<Any?>()
            val completer = Completer(future)
            try {
                resolver.handleCallback(completer)
            } catch (th: Throwable) {
                // A throw from the resolver becomes a failed future instead of escaping to the
                // caller.
                completer.setException(th)
            }
            return PendingResult(future)
        }
    }
}
