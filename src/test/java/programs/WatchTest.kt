/*
 * Runs the watch app and the phone app in one process. The watch's requests reach the phone's
 * FamilonetWearableListenerService, and its answers come back. Services that the phone starts are
 * not run on their own. Each test therefore picks the started intent with awaitStarted and builds
 * the service with it, and confirmations are read from the activity the watch starts next. Tests
 * sign up through the backend, so the watch's login state, check-ins, spoken messages and member
 * list can be checked against backend state.
 */
package programs

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.speech.RecognizerIntent
import android.support.wearable.activity.ConfirmationActivity
import android.support.wearable.view.GridViewPager
import android.view.View
import android.widget.TextView
import com.google.android.gms.wearable.r
import net.zalmevex.android.FamilyActivity
import net.zalmevex.android.MainActivity
import net.zalmevex.android.R
import net.zalmevex.android.ZalmevexContext
import net.zalmevex.android.network.ConnectionListenerService
import net.zalmevex.android.receiver.WearableActionReceiver
import net.zalmevex.android.service.CheckinService
import net.zalmevex.android.service.FamilonetWearableListenerService
import net.zalmevex.android.service.UploadEventsService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.obj
import testing.BackendTest

/**
 * The watch app against the phone app in one run: the watch link stand-in carries the watch's
 * requests to the phone's FamilonetWearableListenerService and its answers back.
 */
@RunWith(RobolectricTestRunner::class)
class WatchTest : BackendTest() {

    @After
    fun unpair() = r.reset()

    /**
     * Ann signs up, creates Family with Bob in it, and syncs; the circle id is returned for
     * checking backend events.
     */
    private fun signedInWithCircle(): String {
        val userId = signUp("Ann")
        val circleId = createCircle("Family")
        addMember(circleId, "Bob")
        syncAccount(userId)
        return circleId
    }

    private fun watchPages(): GridViewPager {
        val watch = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The pager appears only once the phone reports a signed-in user.
        return await { watch.findViewById<GridViewPager>(R.id.pager) }
    }

    private fun <T> awaitStarted(service: Class<T>): Intent = await {
        // Takes started services one at a time until one matches the class; intents for other
        // services are consumed and dropped, and the sequence ends when none is left.
        generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == service.name }
    }

    @Test
    fun theWatchShowsTheLoginStateOfThePhone() {
        val watch = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val state = await { watch.findViewById<TextView>(R.id.txt_content) }
        // Before any sign-up, the watch shows the not-logged-in state.
        assertEquals(app.getString(R.string.state_not_logged_in), state.text.toString())

        signUp("Ann")
        // Retry asks the phone again, and the pager appearing shows the new login state reached
        // the watch.
        watch.findViewById<View>(R.id.retry_container)!!.performClick()
        await { watch.findViewById<GridViewPager>(R.id.pager) }
    }

    private fun watchCheckIn(): Activity {
        val pager = watchPages()
        // The first page's child starts a check-in.
        pager.getChildAt(0).performClick()
        // the phone's check-in service, which its listener starts
        Robolectric.buildService(CheckinService::class.java, awaitStarted(CheckinService::class.java)).create().startCommand(0, 1)
        // The pager's context is the watch activity that will start the confirmation.
        return pager.context as Activity
    }

    private fun confirmation(watch: Activity): String =
        await { shadowOf(watch).nextStartedActivity }.also { assertEquals(ConfirmationActivity::class.java.name, it.component?.className) }.getStringExtra("message")!!

    @Test
    fun aCheckInFromTheWatchReachesTheCircle() {
        val circleId = signedInWithCircle()
        locate()
        val watch = watchCheckIn()
        // the device's next fix is the one the check-in sends
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        // The fix is sent again on every retry until the backend holds the event, so a fix sent
        // before the phone started listening does not stall the test.
        await {
            gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.52; longitude = 13.40; accuracy = 10f; time = System.currentTimeMillis() })
            backend.state.events[circleId]?.lastOrNull { it["t"].toString() == "8" }
        }
        assertEquals(app.getString(R.string.wear_checkin_done), confirmation(watch))
    }

    @Test
    fun aCheckInFromTheWatchWithoutAFixTellsTheWatchItFailed() {
        // locate() is never called here, so the check-in has no fix and should fail.
        signedInWithCircle()
        assertEquals(app.getString(R.string.checkin_notification_failed_title), confirmation(watchCheckIn()))
        // the phone shows no notification of its own for the watch's check-in
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun aSpokenMessageReachesTheCircleChat() {
        val circleId = signedInWithCircle()
        val pager = watchPages()
        // Moves to row 1, column 0 of the grid, where the message page is.
        pager.setCurrentItem(1, 0)
        pager.getChildAt(0).performClick()

        val watch = pager.context as Activity
        // Tapping that page starts speech recognition for a result.
        val speech = shadowOf(watch).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.action)
        // The recognizer returns a list of results, and "On my way" is its only entry.
        shadowOf(watch).receiveResult(speech.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("On my way")))

        Robolectric.buildService(UploadEventsService::class.java, awaitStarted(UploadEventsService::class.java)).create().startCommand(0, 1)
        // Waits until an event in the circle carries the spoken text in its "m" field.
        await { backend.state.events[circleId].orEmpty().firstOrNull { it["m"].toString().contains("On my way") } }
        val confirmation = await { shadowOf(watch).nextStartedActivity }
        assertEquals(ConfirmationActivity::class.java.name, confirmation.component?.className)
        assertEquals(app.getString(R.string.wear_message_sent), confirmation.getStringExtra("message"))
    }

    @Test
    fun theFamilyListShowsTheCircleMembers() {
        signedInWithCircle()
        val family = Robolectric.buildActivity(FamilyActivity::class.java).setup().get()
        val list = family.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.wearable_list)!!
        awaitMainLooper { list.adapter!!.itemCount > 0 }
        // The RecyclerView creates no child views until it is measured and laid out; 400 by 400 is
        // enough room for the first row.
        list.measure(0, 0); list.layout(0, 0, 400, 400)
        assertEquals("Bob", (list.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun tappingAMemberNavigatesThePhoneToThem() {
        val userId = signUp("Ann")
        val circleId = createCircle("Family")
        val bobId = addMember(circleId, "Bob")
        val now = System.currentTimeMillis()
        // Gives Bob a fixed location, so the navigation URI below is known in advance.
        backend.state.trackings[bobId] = obj("_id" to "t1", "creator" to bobId, "type" to "location", "lat" to 52.5,
            "long" to 13.4, "accuracy" to 10, "created" to now, "measured" to now, "circles" to listOf(circleId)).toMutableMap()
        syncAccount(userId)

        val family = Robolectric.buildActivity(FamilyActivity::class.java).setup().get()
        val list = family.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.wearable_list)!!
        awaitMainLooper { list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 400, 400)
        list.getChildAt(0).performClick()

        // the phone opens the navigation to Bob; the watch's list closes with RESULT_OK
        val navigation = await { shadowOf(app).nextStartedActivity }
        // The navigation target is built from Bob's latitude and longitude, separated by a comma.
        assertEquals("google.navigation:q=52.5,13.4", navigation.dataString)
        awaitMainLooper { family.isFinishing }
        // The list finishes with RESULT_OK once the phone has been asked to navigate.
        assertEquals(Activity.RESULT_OK, shadowOf(family).resultCode)
    }

    @Test
    fun aQueuedWatchRequestGoesToTheNearbyPhone() {
        val queued = Intent(app, CheckinService::class.java)
        // The queue is a shared static list, so it is filled under its own lock.
        synchronized(ZalmevexContext.pendingWearIntents) { ZalmevexContext.pendingWearIntents.add(queued) }
        // Creating the service alone is enough to send the queued intent on.
        Robolectric.buildService(ConnectionListenerService::class.java).create()
        assertEquals(queued, awaitStarted(CheckinService::class.java))
        // Each queued intent is started once and then removed from the queue.
        assertTrue(ZalmevexContext.pendingWearIntents.isEmpty())
    }

    @Test
    fun aSpokenReplyToAWearNotificationReachesTheCircleChat() {
        val circleId = signedInWithCircle()
        // The action carries the chat type and notification id 5, the way a wear notification
        // reply would.
        val action = Intent().putExtra("extra_type", "chat").putExtra("extra_notification_id", 5)
        // Puts "Home soon" under the extra_voice_input key as the result of a remote input, so the
        // receiver reads it as the spoken reply.
        androidx.core.app.RemoteInput.addResultsToIntent(arrayOf(androidx.core.app.RemoteInput.Builder("extra_voice_input").build()),
            action, android.os.Bundle().apply { putCharSequence("extra_voice_input", "Home soon") })
        // The receiver is called directly, without a broadcast.
        WearableActionReceiver().onReceive(app, action)

        Robolectric.buildService(UploadEventsService::class.java, awaitStarted(UploadEventsService::class.java)).create().startCommand(0, 1)
        await { backend.state.events[circleId].orEmpty().firstOrNull { it["m"].toString().contains("Home soon") } }
    }
}
