// Stands in for the maps Flutter plugin's renderer choice.
package io.flutter.plugins.googlemaps

enum class t0_2 { LATEST, LEGACY }
