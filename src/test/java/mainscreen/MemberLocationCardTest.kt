/*
 * Drives the tracking card on a member's profile against the backend from BackendTest. Bob's
 * tracking mode for the circle is written straight into his backend record, Ann syncs, and her
 * ProfileActivity for Bob is opened. With "anytime", tapping the card must start SimpleMapActivity
 * carrying Bob's id under "show_user_on_start". With "places", it must send exactly one location
 * request event to the circle even when tapped twice, and the card stays disabled until the
 * request ends.
 */
package mainscreen

import android.content.Intent
import app.zalmevex.map.UserProfileFragment
import kotlinx.serialization.json.JsonObject
import net.zalmevex.android.R
import net.zalmevex.android.activities.ProfileActivity
import net.zalmevex.android.activities.SimpleMapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.json
import testing.BackendTest

/** The tracking card on a member's profile (UserProfileFragment's profileCard, ClickDispatcher kind 11). */
@RunWith(RobolectricTestRunner::class)
class MemberLocationCardTest : BackendTest() {

    /** Ann's profile page of Bob, whose tracking mode in their circle is [mode]; returns the page and the circle. */
    private fun bobsProfile(mode: String): Triple<UserProfileFragment, String, String> {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        val bobId = addMember(circleId, "Bob")
        // Tracking maps circle id to mode; it must be set before syncAccount so Ann's synced copy
        // of Bob carries it.
        backend.state.users.getValue(bobId)["tracking"] = JsonObject(mapOf(circleId to json(mode)))
        syncAccount(annId)
        val screen = Robolectric.buildActivity(ProfileActivity::class.java,
            Intent(app, ProfileActivity::class.java).putExtra("USER_ID", bobId)).setup().get()
        // Gives the main looper a turn before the fragment is looked up by its "ProfileFragment"
        // tag.
        awaitMainLooper { true }
        return Triple(screen.supportFragmentManager.findFragmentByTag("ProfileFragment") as UserProfileFragment, circleId, bobId)
    }

    @Test
    fun aMemberSharingAnytimeIsShownOnTheMap() {
        val (profile, _, bobId) = bobsProfile("anytime")

        profile.requireView().findViewById<android.view.View>(R.id.profileCard)!!.performClick()

        // The map screen is checked through the next activity the profile's activity started.
        val started = shadowOf(profile.requireActivity()).nextStartedActivity
        assertEquals(SimpleMapActivity::class.java.name, started.component!!.className)
        assertEquals(bobId, started.getStringExtra("show_user_on_start"))
    }

    @Test
    fun anotherMemberIsAskedForTheirLocationOnce() {
        val (profile, circleId, bobId) = bobsProfile("places")
        val card = profile.requireView().findViewById<android.view.View>(R.id.profileCard)!!

        card.performClick()
        // While the request runs the card takes no second one.
        assertFalse(card.isEnabled)
        // This tap lands on a disabled card, so it must not add a second request.
        card.performClick()

        // The card is enabled again only once the request has finished, so the backend events are
        // read after that.
        awaitMainLooper { card.isEnabled }
        // Requests are found by their "mt" field containing "request"; the "m" field must name
        // Bob's id.
        val requests = backend.state.events[circleId].orEmpty().filter { it["mt"].toString().contains("request") }
        assertEquals(1, requests.size)
        assertTrue(requests.single()["m"].toString().contains(bobId))
    }
}
