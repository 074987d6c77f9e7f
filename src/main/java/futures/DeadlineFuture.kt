/*
 * Builds on Guava's withTimeout, which runs its deadline on the given scheduler.
 */
package futures

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors

import concurrent.PendingResult

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Settles as future does, or at the deadline: kind 1 with null, any other kind with
 * TimeoutException. The deadline cancels future.
 */
class DeadlineFuture(future: PendingResult, scheduler: ScheduledExecutorService, timeoutMillis: Long, kind: Int) :
    PendingResult(Futures.withTimeout(future, timeoutMillis, TimeUnit.MILLISECONDS, scheduler).let {
        /**
         * catching matches TimeoutException only, so other failures of future still fail the
         * result; directExecutor runs the null fallback on the thread that settles it.
         */
        if (kind == 1) Futures.catching(it, TimeoutException::class.java, { null }, MoreExecutors.directExecutor()) else it
    })
