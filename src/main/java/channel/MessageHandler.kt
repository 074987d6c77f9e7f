/*
 * Takes one decoded call and sends its reply through the relay.
 */
package channel

import relay.CallbackRelay

interface MessageHandler {
    fun handleCall(obj: Any?, b: CallbackRelay)
}
