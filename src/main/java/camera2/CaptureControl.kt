/*
 * Fans every capture result out, first to focus metering and then to each registered waiter, and
 * hands out session-update futures. Waiters sit in a copy-on-write list, so a waiter can remove
 * itself while onCaptureResult is looping without breaking the iteration.
 */
package camera2

import android.hardware.camera2.CaptureResult

import app.platform.bridge.MultiCallbackHandler

import completion.Completer

import concurrent.PendingResult

import support.FutureGuards

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class CaptureControl(val executor: Executor) {
    val focusMetering = FocusMetering()
    /**
     * Session update counter: the first updateSessionConfigAsync settles with 1 and the next with
     * 2.
     */
    var sessionUpdateId = 0L
    val resultListeners = CopyOnWriteArrayList<ResultWaiter>()

    fun addResultListener(waiter: ResultWaiter) {
        resultListeners.add(waiter)
    }

    fun removeResultListener(waiter: ResultWaiter) {
        resultListeners.remove(waiter)
    }

    // The camera hands every capture result in here.
    fun onCaptureResult(result: CaptureResult) {
        // A pending precapture completer settles before any waiter sees this result.
        focusMetering.onCaptureResult(result)
        for (waiter in resultListeners) {
            waiter.onCaptureResult(result)
        }
    }

    // Settles with the new session update id.
    fun updateSessionConfigAsync(): PendingResult = FutureGuards.nonCancelling(Completer.future(MultiCallbackHandler(21, this)))
}
