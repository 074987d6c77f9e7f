// Stands in for the maps Flutter plugin's error type.
package io.flutter.plugins.googlemaps

class FlutterError(val code: String, message: String?, val details: Any?) : RuntimeException(message)
