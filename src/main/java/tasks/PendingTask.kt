/*
 * getException may be null even when the task was not successful.
 */
package tasks

/**
 * Handed in by the location service.
 */
interface PendingTask {
    fun isSuccessful(): Boolean

    fun getResult(): Any?

    fun getException(): Exception?
}
