package checkin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import kotlinx.serialization.json.JsonObject
import app.core.util.AppHelpers.loadLocationSetting
import net.zalmevex.android.R
import net.zalmevex.android.activities.ConcreteCheckInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.obj
import testing.BackendTest
import testing.tapAtWords

/**
 * The check-in screen: a note, the chosen members and the place's geocoded address reach the
 * circle's feed; a blank note is sent as none, and without chosen members there is no company; a
 * photo picked on the screen is uploaded and checked in with; after a check-in, the next account
 * refresh still reads the circle's locations.
 */
@RunWith(RobolectricTestRunner::class)
class CheckInTest : BackendTest() {
    private lateinit var circleId: String
    private lateinit var otherId: String

    private fun checkIn(note: String, withOther: Boolean, before: (ConcreteCheckInActivity) -> Unit = {}): JsonObject {
        val userId = signUp("Ann")
        circleId = createCircle("Family")
        otherId = addMember(circleId, "Bob")
        syncAccount(userId)
        app.dataStore.activeGroupId = circleId // as the circle list does when Ann opens it (the screen checks in there)
        val intent = Intent(app, ConcreteCheckInActivity::class.java).putExtra("lat_extra", 52.52).putExtra("long_extra", 13.40)
        val activity = Robolectric.buildActivity(ConcreteCheckInActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.messageInput)!!.setText(note)
        activity.updateParticipantNames(if (withOther) arrayListOf(otherId) else arrayListOf<String>())
        before(activity)
        tapAtWords(activity.window.decorView, activity.getString(R.string.title_checkin))
        return await { backend.state.events[circleId]?.lastOrNull { it["t"].toString() == "8" } }["m"] as JsonObject
    }

    @Test
    @Config(shadows = [mainscreen.UnterDenLinden::class])
    fun aCheckInWithNoteCompanyAndAddressReachesTheCircle() {
        // the company line names Bob after its prefix
        val model = checkIn("  At home ", true) { assertEquals("With: Bob", it.participantsText.text.toString()) }
        assertEquals("\"At home\"", model["message"].toString())
        assertEquals("[\"$otherId\"]", model["company"].toString())
        assertEquals("\"Unter den Linden, Berlin\"", model["address"].toString()) // formatAddress of the geocoded place
    }

    @Test
    fun aBlankNoteIsSentAsNoneAndNoCompanyWithoutMembers() {
        val model = checkIn("   ", false)
        assertNull(model["message"])
        assertNull(model["company"])
    }

    @Test
    fun aPickedPhotoIsUploadedAndCheckedInWith() {
        val photo = circles.PictureUriTest.Gallery.install(app)
        val model = checkIn("At home", false) { activity ->
            activity.findViewById<View>(R.id.avatar)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.bottom_sheet_choose_picture_gallery)!!.performClick()
            val picker = await { shadowOf(activity).nextStartedActivityForResult }
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))
            awaitMainLooper { activity.sharedImage != null }
        }
        assertTrue(model.toString().contains(backend.state.images.keys.single()))
    }

    @Test
    fun afterACheckInTheNextRefreshBringsBobsNewPosition() {
        checkIn("Fika", false)
        val now = System.currentTimeMillis()
        backend.state.trackings[otherId] = obj("_id" to "t2", "creator" to otherId, "type" to "location", "lat" to 48.13,
            "long" to 11.58, "accuracy" to 10, "created" to now, "measured" to now, "circles" to listOf(circleId)).toMutableMap()
        syncAccount(app.dataStore.currentUserNonNull.id)
        assertEquals(48.13, app.dataStore.loadLocationSetting(circleId, otherId, "location")!!.latitude, 1e-9)
    }
}
