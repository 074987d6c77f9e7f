/*
 * Calls the native method channel the way the Flutter side does and checks the single recorded
 * answer. It covers opening wireless settings, reading the phone number with and without
 * permission, saving an image into the media store, and refusing bad input or unknown methods.
 */
package app.platform.bridge

import android.Manifest
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

import channel.MethodCall
import channel.MethodCallHandler

import com.example.easy_envios_app.MainActivity

import mediastore.MediaStoreProvider

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

import java.io.File

@RunWith(RobolectricTestRunner::class)
class NativeChannelTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun call(method: String, arguments: Any? = null): Any? {
        val answers = Answers()
        (activity.channels["easy_envios_app/native"] as MethodCallHandler).onMethodCall(MethodCall(method, arguments), answers)
        // single() fails the test if a method answers zero times or more than once.
        return answers.seen.single()
    }

    @Test
    fun openWirelessSettingsStartsTheSettingsInANewTask() {
        assertEquals(true, call("openWirelessSettings"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.action)
        // The flags equal NEW_TASK exactly, so no other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
    }

    @Test
    fun getPhoneNumberNeedsAPermissionAndPrefersSimOne() {
        val telephony = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setLine1Number("555-0100")
        // Without READ_PHONE_STATE the answer is an empty string, not an error.
        assertEquals("", call("getPhoneNumber"))

        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // With the permission granted and no active subscriptions, the line-one number is
        // answered.
        assertEquals("555-0100", call("getPhoneNumber"))
        val subscriptions = activity.getSystemService(SubscriptionManager::class.java)
        shadowOf(subscriptions).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(1).setNumber("+54 11 5555").buildSubscriptionInfo()
        )
        // Once a subscription is active, its number wins over the line-one number.
        assertEquals("+54 11 5555", call("getPhoneNumber"))
    }

    @Test
    fun saveImageToGalleryCopiesTheFileIntoAMediaRow() {
        // Installs a media-store provider under the media authority so inserted rows and files can
        // be inspected.
        val media = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val source = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val arguments = mapOf("sourcePath" to source.path, "ciacodigo" to "01", "usucodigo" to "u7", "orcbarra" to "123", "fileName" to "a.jpg")
        assertEquals(true, call("saveImageToGallery", arguments))

        val (uri, row) = media.rows.entries.single()
        assertEquals("a.jpg", row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("image/jpeg", row.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        // The three codes become nested folders of the relative path, in the order ciacodigo,
        // usucodigo, orcbarra.
        assertEquals("Pictures/EasyEnvios/01/u7/123", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // IS_PENDING ends at 0, so the row is no longer pending once the copy is done.
        assertEquals(0, row.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        // The media file holds exactly the source bytes.
        assertEquals(listOf<Byte>(1, 2, 3), media.file(uri).readBytes().toList())
    }

    @Test
    fun saveImageToGalleryRefusesMissingInputsAndOtherMethodsAreNotImplemented() {
        val source = File.createTempFile("photo", ".jpg")
        // A missing fileName, a missing sourcePath and a source that does not exist each answer
        // false rather than an error.
        assertEquals(false, call("saveImageToGallery", mapOf("sourcePath" to source.path)))
        assertEquals(false, call("saveImageToGallery", mapOf("fileName" to "a.jpg")))
        assertEquals(false, call("saveImageToGallery", mapOf("sourcePath" to source.path + ".gone", "fileName" to "a.jpg")))
        // An unknown method answers notImplemented.
        assertEquals("notImplemented", call("deleteEverything"))
    }
}
