/*
 * Receives the exception of a failed request.
 */
package tasks

interface FailureListener {
    fun onFailure(e: Exception)
}
