/*
 * Receives each new position, or a LocationError when acquiring fails.
 */
package handlers

import android.location.Location

import errors.LocationError

/**
 * Handed in by the plug-in's caller.
 */
interface PositionCallback {
    fun onPositionChanged(location: Location)

    fun onError(error: LocationError)
}
