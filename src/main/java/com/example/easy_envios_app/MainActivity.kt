/*
 * Builds the channel table on creation. One registrar and one instance registry are shared by
 * every proxy API, and each channel name gets a handler. Most handlers are MultiCallbackHandler,
 * where a kind number paired with a target picks the behaviour; the recording channels use
 * RecordingStartHandler.
 */
package com.example.easy_envios_app

import android.app.Activity
import android.os.Bundle

import app.platform.bridge.InstanceRegistry
import app.platform.bridge.ListenerProxyApi
import app.platform.bridge.MultiCallbackHandler
import app.platform.bridge.ProxyApiRegistrar
import app.platform.bridge.RecordingProxyApi
import app.platform.bridge.RecordingStartHandler
import app.platform.bridge.SelectorProxyApi

import maps.RendererInitializer

/**
 * The app's start. The Flutter engine hands each call to the handler of its channel.
 */
class MainActivity : Activity() {
    /**
     * Keyed by channel name. It is filled only in onCreate, so it stays empty until the activity
     * is created.
     */
    val channels = HashMap<String, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val registrar = ProxyApiRegistrar(this, InstanceRegistry())
        // One listener API serves both listener channels, so their instances share one registry
        // and one id space.
        val listeners = ListenerProxyApi(registrar)
        val recordings = RecordingProxyApi(registrar)
        // Kind numbers repeat across targets: this channel and listener.create both use 0, with
        // different targets.
        channels["easy_envios_app/native"] = MultiCallbackHandler(0, this)
        channels["camera/listener.create"] = MultiCallbackHandler(0, listeners)
        channels["camera/sizeFilter.create"] = MultiCallbackHandler(1, recordings)
        channels["camera/sizeSelector.create"] = MultiCallbackHandler(2, SelectorProxyApi(registrar))
        channels["camera/videoRecordEventListener.create"] = MultiCallbackHandler(3, listeners)
        // Going by the channel names, index 0 enables audio on a pending recording and index 1
        // starts it.
        channels["camera/pendingRecording.withAudioEnabled"] = RecordingStartHandler(recordings, 0)
        channels["camera/pendingRecording.start"] = RecordingStartHandler(recordings, 1)
        channels["maps/initializeWithPreferredRenderer"] = MultiCallbackHandler(4, RendererInitializer(this))
    }
}
