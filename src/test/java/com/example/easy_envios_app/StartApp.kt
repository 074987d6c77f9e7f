/*
 * Boots MainActivity under Robolectric, fetches the handler of its native channel and calls each
 * comma-separated method name with null arguments, printing the channel keys and each call's
 * recorded answers.
 */
package com.example.easy_envios_app

import android.provider.MediaStore

import app.platform.bridge.Answers

import channel.MethodCall
import channel.MethodCallHandler

import mediastore.MediaStoreProvider

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// Starts the app and calls the methods named in -Dmethods= on its own channel.
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // Registered before the activity is built so any MediaStore access during setup finds a
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("channels: " + activity.channels.keys.sorted())
        val native = activity.channels["easy_envios_app/native"] as MethodCallHandler
        for (method in System.getProperty("methods", "openWirelessSettings,getPhoneNumber").split(",")) {
            // A fresh Answers per call keeps each printed result to that method alone.
            val answers = Answers()
            native.onMethodCall(MethodCall(method, null), answers)
            println("$method -> " + answers.seen)
        }
    }
}
