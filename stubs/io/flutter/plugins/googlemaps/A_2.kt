// Stands in for the maps Flutter plugin's reply callback: answers through the relay.
package io.flutter.plugins.googlemaps

import relay.CallbackRelay

class A_2(private val wrapped: List<Any?>, private val reply: CallbackRelay, val kind: Int) {
    fun a(value: Any?) {
        reply.reply(listOf(value) + wrapped)
    }

    fun b(error: y_2) {
        reply.reply(listOf(error.code, error.message, error.details))
    }
}
