/*
 * Asks the system LocationManager for GPS updates and passes each fix to the callback on the main
 * thread.
 */
package locationsource

import android.content.Context
import android.location.LocationManager
import android.location.LocationRequest

import handlers.PositionCallback

class FusedUpdates(val context: Context, val options: LocationRequest, val callback: PositionCallback) {
    // GPS updates on the main thread, each location handed to the callback.
    fun requestUpdates(options: LocationRequest) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The manager requires a location permission for this request, which is why the test
        // grants fine location before calling it.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, options, context.mainExecutor) {
            callback.onPositionChanged(it)
        }
    }
}
