/*
 * Carries the shared registrar for the size-selector creation channel.
 */
package app.platform.bridge

class SelectorProxyApi(val registrar: ProxyApiRegistrar)
