/*
 * Bundles the context and instance registry that every proxy API in MainActivity shares.
 */
package app.platform.bridge

import android.content.Context

class ProxyApiRegistrar(val context: Context, val instances: InstanceRegistry)
