/*
 * Settings outcome. states may be null, and each flag reports whether its provider is usable.
 */
package settings

class SettingsResponse(val response: Response) {
    class Response(val states: States?)

    class States(val gpsUsable: Boolean, val networkUsable: Boolean)
}
