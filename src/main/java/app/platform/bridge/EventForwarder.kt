/*
 * Sends an event to a sink as a two-element list: the name, then the value.
 */
package app.platform.bridge

object EventForwarder {
    fun forward(event: ProxyEvent, sink: EventSink) {
        sink.success(listOf(event.name, event.value))
    }
}
