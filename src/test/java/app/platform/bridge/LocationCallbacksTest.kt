/*
 * Checks location-side callbacks against the Answers recorder: positions and failures, GPS update
 * requests, service-status replies, continuation resumption, event forwarding and matching views
 * by class.
 */
package app.platform.bridge

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.location.LocationRequest
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import errors.LocationError

import locationsource.FusedUpdates
import locationsource.ServiceStatusCheck

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import settings.SettingsResponse

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class LocationCallbacksTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a fresh instance for each test method, so seen starts empty every time.
     */
    private val answers = Answers()

    @Test
    fun aPositionOrAGenericErrorReachesThePositionCallback() {
        val handler = MultiCallbackHandler(0, answers)
        val location = Location(LocationManager.GPS_PROVIDER)
        handler.onLocation(location)
        // Any failure becomes the generic acquiring-position error, recorded after the position.
        handler.onFailure(RuntimeException("no fix"))
        assertEquals(listOf(location, LocationError.errorWhileAcquiringPosition), answers.seen)
    }

    @Test
    fun kind15RequestsGpsUpdatesThatReachTheCallback() {
        // Fine location must be granted before the update request, or the manager refuses it.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val updates = FusedUpdates(context, LocationRequest.Builder(1000).build(), answers)
        // Kind 15 with a null location starts GPS updates.
        MultiCallbackHandler(15, updates).onLocation(null)
        val location = Location(LocationManager.GPS_PROVIDER)
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        // Updates arrive through the main executor, so the main looper must idle before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, answers.seen.size)
        assertEquals(location.provider, (answers.seen[0] as Location).provider)
    }

    @Test
    fun serviceStatusIsTrueWhenGpsOrNetworkIsUsable() {
        val handler = MultiCallbackHandler(0, ServiceStatusCheck(answers))
        // Four cases: GPS only, network only, neither, and missing states.
        for (states in listOf(SettingsResponse.States(true, false), SettingsResponse.States(false, true), SettingsResponse.States(false, false), null)) {
            handler.onComplete(Task(true, SettingsResponse(SettingsResponse.Response(states))))
        }
        // Either usable provider answers true; neither, or null states, answer false.
        assertEquals(listOf(true, true, false, false), answers.seen)
    }

    @Test
    fun serviceStatusWithoutAResponseOrFailedIsOneDisabledError() {
        val handler = MultiCallbackHandler(0, ServiceStatusCheck(answers))
        // A successful task without a response and a failed task both answer the same disabled
        // error.
        handler.onComplete(Task(true, null))
        handler.onComplete(Task(false, SettingsResponse(SettingsResponse.Response(SettingsResponse.States(true, true)))))
        // The code is the enum name, the message is its description, and details is null.
        val error = listOf("locationServicesDisabled", LocationError.locationServicesDisabled.description(), null)
        assertEquals(listOf(error, error), answers.seen)
    }

    @Test
    fun kind6ResumesTheContinuationWithTheTaskOutcome() {
        val outcomes = ArrayList<Result<Any?>>()
        val handler = MultiCallbackHandler(6, Continuation<Any?>(EmptyCoroutineContext) { outcomes.add(it) })
        val failure = IllegalStateException("denied")
        handler.onComplete(Task(true, "fix"))
        handler.onComplete(Task(false, null, failure))
        // A failed task without an exception resumes with a failure whose message is Unknown
        // error.
        handler.onComplete(Task(false, null))
        assertEquals("fix", outcomes[0].getOrNull())
        assertSame(failure, outcomes[1].exceptionOrNull())
        assertEquals("Unknown error", outcomes[2].exceptionOrNull()!!.message)
    }

    @Test
    fun forwardToSendsNameAndValueToTheInnerHandlersSink() {
        // The outer handler forwards through the inner one, whose target is the Answers sink; the
        // event arrives as a name-value list.
        MultiCallbackHandler(0, MultiCallbackHandler(0, answers)).forwardTo(ProxyEvent("paused", 3))
        assertEquals(listOf(listOf("paused", 3)), answers.seen)
    }

    @Test
    fun matchesAnInstanceOfAnyListedClass() {
        val textViews = MultiCallbackHandler(0, arrayOf<Class<*>>(ImageView::class.java, TextView::class.java))
        // Button extends TextView, so it matches, while a plain View matches neither class.
        assertTrue(textViews.matches(Button(context)))
        assertFalse(textViews.matches(android.view.View(context)))
        // An empty class list matches nothing.
        assertFalse(MultiCallbackHandler(0, arrayOf<Class<*>>()).matches(Button(context)))
    }
}
