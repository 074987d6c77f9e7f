package maps

import android.content.Context

import io.flutter.plugins.googlemaps.A_2
import io.flutter.plugins.googlemaps.t0_2

import mapsinit.RendererKind

class RendererInitializer(val context: Context) {
    var initialized = false

    // pendingCallback stays set, so later initializations are refused.
    fun onMapsSdkInitialized(renderer: RendererKind) {
        initialized = true
        pendingCallback?.a(if (renderer == RendererKind.LATEST) t0_2.LATEST else t0_2.LEGACY)
    }

    companion object {
        var pendingCallback: A_2? = null
    }
}
