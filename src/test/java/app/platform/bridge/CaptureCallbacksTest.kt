/*
 * Drives capture-side callbacks directly through MultiCallbackHandler. It covers waiting for
 * converged auto-exposure under a deadline, futures that their owners settle later, a resolver
 * that throws, filling a ring buffer from an image reader, and timestamp rescaling.
 */
package app.platform.bridge

import android.hardware.camera2.CaptureResult
import android.util.Rational

import androidx.camera.core.impl.CaptureRequestBuilder
import androidx.camera.core.impl.ImageReaderProxy

import camera2.AePreCaptureTask
import camera2.CaptureControl
import camera2.CapturePipeline
import camera2.PostCaptureTask
import camera2.RequestListener
import camera2.RingBuffer
import camera2.ZslImageControl

import com.google.common.util.concurrent.MoreExecutors

import completion.Completer

import futures.ImmediateFutures

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCaptureResult

import relay.CallbackRelay

import repository.CameraRegistry

import video.TimestampRescaler

import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CaptureCallbacksTest {
    /**
     * A direct executor runs handed-off work on the calling thread before the call returns, so
     * each assertion sees its effects at once.
     */
    private val control = CaptureControl(MoreExecutors.directExecutor())

    /**
     * Each pipeline gets its own scheduler thread for the deadline; timeoutNanos sets how long
     * apply(true) waits.
     */
    private fun pipeline(timeoutNanos: Long) = CapturePipeline(control, Executors.newSingleThreadScheduledExecutor(), timeoutNanos)

    /**
     * Builds a capture result whose only set key is the auto-exposure state.
     */
    private fun result(aeState: Int): CaptureResult =
        ShadowCaptureResult.newCaptureResult().also { shadowOf(it).set(CaptureResult.CONTROL_AE_STATE, aeState) }

    @Test
    fun applyTrueWaitsForConvergedAutoExposureThenRemovesTheWaiter() {
        val future = MultiCallbackHandler(0, pipeline(TimeUnit.SECONDS.toNanos(5))).apply(true)
        // A searching result fails the predicate, so the waiter stays registered and the future
        // stays pending.
        control.onCaptureResult(result(CaptureResult.CONTROL_AE_STATE_SEARCHING))
        assertFalse(future.isDone)
        val converged = result(CaptureResult.CONTROL_AE_STATE_CONVERGED)
        control.onCaptureResult(converged)
        assertSame(converged, future.get(5, TimeUnit.SECONDS))
        // The waiter unregisters once it has settled, leaving no listeners.
        assertTrue(control.resultListeners.isEmpty())
    }

    @Test
    fun applySettlesWithNullAtTheDeadlineAndFalseIsEmpty() {
        // A 20 ms deadline with no converged result settles with null rather than a timeout
        // failure.
        val future = MultiCallbackHandler(0, pipeline(TimeUnit.MILLISECONDS.toNanos(20))).apply(true)
        assertNull(future.get(5, TimeUnit.SECONDS))
        // apply(false) skips the wait and returns the shared EMPTY instance itself.
        assertSame(ImmediateFutures.EMPTY, MultiCallbackHandler(0, pipeline(0)).apply(false))
    }

    @Test
    fun ownersCompleteTheFuturesTheyWereHanded() {
        val registry = CameraRegistry()
        val deinit = registry.deinit()
        assertFalse(deinit.isDone)
        registry.camerasReleased()
        assertTrue(deinit.isDone)

        val relay = CallbackRelay()
        relay.reply(listOf("ok"))
        // fetch reads the stored reply on another thread, hence the bounded get.
        assertEquals(listOf("ok"), relay.fetch().get(5, TimeUnit.SECONDS))

        // Both updates run on the shared control, so the ids count up: 1, then 2.
        assertEquals(1L, control.updateSessionConfigAsync().get())
        assertEquals(2L, control.updateSessionConfigAsync().get())

        val preCapture = AePreCaptureTask(control, AePreCaptureTask.State())
        val triggered = preCapture.preCapture()
        assertTrue(preCapture.state.triggered)
        val any = result(CaptureResult.CONTROL_AE_STATE_SEARCHING)
        // Any next result settles the precapture, even one that is still searching.
        control.onCaptureResult(any)
        assertSame(any, triggered.get())

        val pipeline = pipeline(0)
        // Taking the one permit first makes postCapture's release visible: available permits go
        // from 0 back to 1.
        pipeline.captureTracker.acquire()
        val postCapture = PostCaptureTask(pipeline).postCapture()
        assertEquals(1, pipeline.captureTracker.availablePermits())
        assertNull(postCapture.get())

        val request = CaptureRequestBuilder()
        val still = pipeline.submitStillCapture(request)
        assertFalse(still.isDone)
        // The request holds exactly one callback after the submit, and completing it settles the
        // still capture.
        request.callbacks.single().onCaptureCompleted()
        assertTrue(still.isDone)

        val listener = RequestListener()
        assertFalse(listener.future.isDone)
        listener.onRequestComplete()
        assertTrue(listener.future.isDone)
    }

    @Test(expected = ExecutionException::class)
    fun aResolverThatThrowsFailsItsFuture() {
        // Kind 10 paired with a CaptureControl throws inside the resolver; Completer.future turns
        // that into a failed future, so get throws ExecutionException.
        Completer.future(MultiCallbackHandler(10, control)).get()
    }

    @Test
    fun latestImagesFillTheRingBufferAndAReaderErrorIsSkipped() {
        val ring = RingBuffer(2)
        // Five reads, one of which throws from acquireLatestImage; the handler survives the throw,
        // and with capacity 2 only b and c remain.
        val frames = listOf("a", null, IllegalStateException("closed"), "b", "c").iterator()
        val reader = object : ImageReaderProxy {
            override fun acquireLatestImage(): Any? = frames.next().also { if (it is IllegalStateException) throw it }
        }
        val handler = MultiCallbackHandler(0, ZslImageControl(ring))
        repeat(5) { handler.onImageAvailable(reader) }
        assertEquals(listOf("b", "c"), ring.toList())
    }

    @Test
    fun transformRescalesByTheRatioUnlessAbsentOrOne() {
        // Half of 1001 is 500.5, and the expected 501 shows rounding up rather than truncation to
        // 500.
        assertEquals(501L, MultiCallbackHandler(0, TimestampRescaler(Rational(1, 2))).transform(1001L))
        assertEquals(1001L, MultiCallbackHandler(0, TimestampRescaler(null)).transform(1001L))
        // A ratio of 3/3 equals one, so the timestamp passes through unchanged, just as with a
        // null ratio.
        assertEquals(1001L, MultiCallbackHandler(0, TimestampRescaler(Rational(3, 3))).transform(1001L))
    }
}
