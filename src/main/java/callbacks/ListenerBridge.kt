/*
 * Pairs a kind with the listener API; listener.create registers one of these.
 */
package callbacks

import app.platform.bridge.ListenerProxyApi

class ListenerBridge(val kind: Int, val api: ListenerProxyApi)
