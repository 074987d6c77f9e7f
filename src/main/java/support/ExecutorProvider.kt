/*
 * The default executor is the shared ForkJoinPool common pool.
 */
package support

import java.util.concurrent.Executor
import java.util.concurrent.ForkJoinPool

object ExecutorProvider {
    fun defaultExecutor(): Executor = ForkJoinPool.commonPool()
}
