/*
 * A single-method mapping from one value to another.
 */
package futures

interface AsyncTransform {
    fun transform(obj: Any?): Any?
}
