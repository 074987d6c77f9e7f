/*
 * Replies the renderer the maps SDK chose to a callback held in the companion object, so every
 * instance shares it.
 */
package maps

import android.content.Context

import io.flutter.plugins.googlemaps.PlatformRendererType
import io.flutter.plugins.googlemaps.ReplyResult

import mapsinit.RendererKind

class RendererInitializer(val context: Context) {
    var initialized = false

    // pendingCallback stays set, so later initializations are refused.
    fun onMapsSdkInitialized(renderer: RendererKind) {
        initialized = true
        pendingCallback?.success(if (renderer == RendererKind.LATEST) PlatformRendererType.LATEST else PlatformRendererType.LEGACY)
    }

    companion object {
        /**
         * Static across instances: while it is set, a new initialization is refused with an
         * already-initialized error, which is why the tests reset it to null.
         */
        var pendingCallback: ReplyResult? = null
    }
}
