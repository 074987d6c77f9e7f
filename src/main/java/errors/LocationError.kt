/*
 * Location failures the plug-in reports. The error code a caller sees is the constant's name, and
 * description gives the message text.
 */
package errors

enum class LocationError {
    errorWhileAcquiringPosition,
    locationServicesDisabled;

    fun description(): String = when (this) {
        errorWhileAcquiringPosition -> "An error occurred while acquiring the device's position."
        locationServicesDisabled -> "Location services are disabled; enable them to receive positions."
    }
}
