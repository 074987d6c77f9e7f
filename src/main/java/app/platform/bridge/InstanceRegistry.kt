/*
 * Keys instances by id; register throws IllegalArgumentException when the id is taken, and the
 * first instance stays in place.
 */
package app.platform.bridge

/**
 * The instances the Flutter side created, by the id it assigned.
 */
class InstanceRegistry : HashMap<Long, Any>() {
    fun register(id: Long, instance: Any) {
        require(!containsKey(id)) { "Instance of id $id is already registered" }
        put(id, instance)
    }
}
