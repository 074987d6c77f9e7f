/*
 * Names a Guava async function from any value to a future of any value.
 */
package functions

import com.google.common.util.concurrent.AsyncFunction

typealias ValueFunction = AsyncFunction<Any?, Any?>
