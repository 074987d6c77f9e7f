/*
 * A single-method receiver: forward hands it every event as one name-value list.
 */
package app.platform.bridge

/**
 * Handed in by the Flutter side; receives events.
 */
interface EventSink {
    fun success(event: Any?)
}
