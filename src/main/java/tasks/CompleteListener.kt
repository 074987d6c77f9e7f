/*
 * Called once a pending task finishes, whether it succeeded or not.
 */
package tasks

interface CompleteListener {
    fun onComplete(task: PendingTask)
}
