/*
 * Receives a request's result; the value may be null.
 */
package tasks

interface SuccessListener {
    fun onLocation(obj: Any?)
}
