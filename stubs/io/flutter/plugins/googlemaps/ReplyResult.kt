// Stands in for the maps Flutter plugin's reply callback: answers through the relay.
package io.flutter.plugins.googlemaps

import relay.CallbackRelay

class ReplyResult(private val wrapped: List<Any?>, private val reply: CallbackRelay, val kind: Int) {
    fun success(value: Any?) {
        reply.reply(listOf(value) + wrapped)
    }

    fun error(error: FlutterError) {
        reply.reply(listOf(error.code, error.message, error.details))
    }
}
