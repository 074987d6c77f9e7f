/*
 * Listener passed to recording starts; it keeps the listener API it was built with.
 */
package app.platform.bridge

class VideoRecordEventListener(val api: ListenerProxyApi)
