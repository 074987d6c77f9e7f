/*
 * A ListenableFuture that delegates every call to the wrapped future; open so DeadlineFuture can
 * extend it.
 */
package concurrent

import com.google.common.util.concurrent.ListenableFuture

open class PendingResult(val delegate: ListenableFuture<Any?>) : ListenableFuture<Any?> by delegate
