/*
 * DEFAULT is the shared instance that selectors created without an explicit strategy hold.
 */
package selection

class AspectStrategy {
    companion object {
        val DEFAULT = AspectStrategy()
    }
}
