/*
 * Stores the latest reply list so a caller can read it directly from value, or later through
 * fetch.
 */
package relay

import app.platform.bridge.MultiCallbackHandler

import completion.Completer

import concurrent.PendingResult

/**
 * Carries a handler's reply back to the Flutter side; value is the last reply.
 */
class CallbackRelay {
    var value: Any? = null

    fun reply(result: List<Any?>) {
        // Each reply overwrites the one before, so only the final reply survives.
        value = result
    }

    // Settles with the last reply, read on the default executor.
    fun fetch(): PendingResult = Completer.future(MultiCallbackHandler(11, this))
}
