/*
 * Names a continuation that is resumed with any value or with a failure.
 */
package continuation

typealias ResumableContinuation = kotlin.coroutines.Continuation<Any?>
