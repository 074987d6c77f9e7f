/*
 * Carries the shared registrar; MainActivity serves both listener-creation channels with one
 * instance.
 */
package app.platform.bridge

class ListenerProxyApi(val registrar: ProxyApiRegistrar)
