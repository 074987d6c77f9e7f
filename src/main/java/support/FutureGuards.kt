/*
 * Wraps the future with Guava's nonCancellationPropagating; the wrapper still settles and fails
 * exactly as the given future does.
 */
package support

import com.google.common.util.concurrent.Futures

import concurrent.PendingResult

object FutureGuards {
    // Cancelling the returned future leaves the given one running.
    fun nonCancelling(future: PendingResult): PendingResult = PendingResult(Futures.nonCancellationPropagating(future))
}
