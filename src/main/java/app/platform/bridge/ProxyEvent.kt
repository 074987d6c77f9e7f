/*
 * An event name paired with a value that may be null; forward sends both, in that order.
 */
package app.platform.bridge

class ProxyEvent(val name: String, val value: Any?)
