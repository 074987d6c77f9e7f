// Stands in for the maps Flutter plugin's renderer choice.
package io.flutter.plugins.googlemaps

enum class PlatformRendererType { LATEST, LEGACY }
