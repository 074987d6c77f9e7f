/*
 * One shared null result that has already settled; apply(false) returns this very instance.
 */
package futures

import com.google.common.util.concurrent.Futures

import concurrent.PendingResult

object ImmediateFutures {
    val EMPTY = PendingResult(Futures.immediateFuture<Any?>(null))
}
