// Stands in for the maps SDK's initializer: reports the preferred renderer, LATEST when none.
package mapsinit

import android.content.Context

import maps.RendererInitializer

object MapsBootstrap {
    fun initialize(context: Context, preferred: RendererKind?, callback: RendererInitializer) {
        // Always echoes the preferred kind at once, unlike the maps SDK, which reports the
        // renderer it actually loaded.
        callback.onMapsSdkInitialized(preferred ?: RendererKind.LATEST)
    }
}
