/*
 * Keeps the newest capacity images: with capacity 2, enqueuing a, b and c leaves b and c.
 */
package camera2

import java.util.ArrayDeque

class RingBuffer(private val capacity: Int) : ArrayDeque<Any>() {
    // A full buffer drops its oldest image first.
    fun enqueue(image: Any) {
        if (size >= capacity) {
            pollFirst()
        }
        addLast(image)
    }
}
