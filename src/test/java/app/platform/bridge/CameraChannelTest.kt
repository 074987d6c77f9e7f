/*
 * Drives MainActivity's channel table under Robolectric, calling handlers the way the Flutter side
 * does and reading the reply from a relay. It covers proxy creation, duplicate ids, audio muting,
 * recording start, one-time renderer initialization and snapshot replies.
 */
package app.platform.bridge

import android.Manifest
import android.graphics.Bitmap
import android.util.Size

import androidx.camera.video.PendingRecording
import androidx.camera.video.Recording

import callbacks.ListenerBridge

import channel.MessageHandler

import com.example.easy_envios_app.MainActivity

import io.flutter.plugins.googlemaps.PlatformRendererType
import io.flutter.plugins.googlemaps.ReplyResult

import maps.RendererInitializer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import relay.CallbackRelay

import selection.AspectStrategy
import selection.SizeSelector

@RunWith(RobolectricTestRunner::class)
class CameraChannelTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Reaches the registry through the listener handler's target. Every proxy API shares this
     * registrar, so the registry holds every created instance.
     */
    private val instances = ((activity.channels["camera/listener.create"] as MultiCallbackHandler).target as ListenerProxyApi).registrar.instances

    init {
        // pendingCallback is static, so a value left behind by another test would make the
        // renderer call fail.
        RendererInitializer.pendingCallback = null
    }

    /**
     * Wraps the arguments in a list, runs the handler and returns the last reply; if the handler
     * never replies, the cast of null fails.
     */
    private fun call(channel: String, vararg args: Any?): List<*> {
        val relay = CallbackRelay()
        (activity.channels[channel] as MessageHandler).handleCall(arrayListOf(*args), relay)
        return relay.value as List<*>
    }

    @Test
    fun createRegistersEachProxyInstanceUnderItsId() {
        // A successful create replies a one-element list holding null.
        assertEquals(listOf(null), call("camera/listener.create", 1L))
        assertTrue(instances[1L] is ListenerBridge)
        assertEquals(listOf(null), call("camera/sizeFilter.create", 2L, Size(640, 480)))
        val filter = instances[2L] as PreferredSizeFilter
        assertEquals(Size(640, 480), filter.size)
        // Even with both trailing arguments null, the selector gets AspectStrategy.DEFAULT and
        // keeps the registered filter.
        assertEquals(listOf(null), call("camera/sizeSelector.create", 3L, filter, null, null))
        val selector = instances[3L] as SizeSelector
        assertSame(AspectStrategy.DEFAULT, selector.aspect)
        assertSame(filter, selector.filter)
        assertEquals(listOf(null), call("camera/videoRecordEventListener.create", 4L))
        assertTrue(instances[4L] is VideoRecordEventListener)
    }

    @Test
    fun createWithAnIdInUseRepliesTheWrappedError() {
        call("camera/listener.create", 1L)
        // Id 1 is already taken, so register throws; the reply is the wrapped error list, and the
        // first instance survives.
        val reply = call("camera/videoRecordEventListener.create", 1L)
        assertEquals("IllegalArgumentException", reply[0])
        assertTrue(instances[1L] is ListenerBridge)
    }

    @Test
    fun withAudioEnabledStartsMutedUnlessPermittedAndNotDisabled() {
        val pending = PendingRecording()
        // Without RECORD_AUDIO, audio is enabled but starts muted even though false was passed;
        // the reply is the same pending recording.
        assertEquals(listOf(pending), call("camera/pendingRecording.withAudioEnabled", pending, false))
        assertTrue(pending.audioEnabled && pending.initialMuted)
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        call("camera/pendingRecording.withAudioEnabled", pending, false)
        // Once the permission is granted, the flag decides: false leaves the recording unmuted,
        // and true mutes it.
        assertEquals(false, pending.initialMuted)
        call("camera/pendingRecording.withAudioEnabled", pending, true)
        assertEquals(true, pending.initialMuted)
    }

    @Test
    fun startRepliesTheRecording() {
        val pending = PendingRecording()
        val listener = VideoRecordEventListener(ListenerProxyApi(ProxyApiRegistrar(activity, InstanceRegistry())))
        // The listener object is passed directly, and the recording keeps that same object.
        val recording = call("camera/pendingRecording.start", pending, listener).single() as Recording
        assertSame(pending, recording.pending)
        assertSame(listener, recording.listener)
    }

    @Test
    fun initializeRendererRepliesTheRendererOnceAcrossInstances() {
        // A null preference replies LATEST.
        assertEquals(listOf(PlatformRendererType.LATEST), call("maps/initializeWithPreferredRenderer", null))
        val relay = CallbackRelay()
        // A fresh initializer instance is still refused, because the shared pendingCallback stays
        // set.
        MultiCallbackHandler(4, RendererInitializer(activity)).handleCall(arrayListOf(PlatformRendererType.LEGACY), relay)
        assertEquals(listOf("Renderer already initialized", "Renderer initialization called multiple times", null), relay.value)

        // Clearing the shared callback lets a new instance initialize, and it replies the
        // preferred LEGACY.
        RendererInitializer.pendingCallback = null
        MultiCallbackHandler(4, RendererInitializer(activity)).handleCall(arrayListOf(PlatformRendererType.LEGACY), relay)
        assertEquals(listOf(PlatformRendererType.LEGACY), relay.value)
    }

    @Test
    fun snapshotRepliesPngBytesOrTheSnapshotError() {
        val relay = CallbackRelay()
        val handler = MultiCallbackHandler(0, ReplyResult(listOf(), relay, 0))
        handler.onSnapshotReady(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888))
        val png = (relay.value as List<*>).single() as ByteArray
        // Bytes 1 to 3 of a PNG signature read PNG, which shows the bitmap was PNG-encoded.
        assertEquals("PNG", String(png, 1, 3))
        // A null bitmap replies the snapshot-failure triple and overwrites the earlier byte reply.
        handler.onSnapshotReady(null)
        assertEquals(listOf("Snapshot failure", "Unable to take snapshot", null), relay.value)
    }
}
