package profile

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.account.AccountRefresher
import app.account.RefreshRequest
import app.core3.JsonSerializer
import app.support.CommonUtils
import app.zalmevex.map.UserProfileFragment
import featureflag.FeatureFlagsCache
import groups.GroupInteractor
import net.zalmevex.android.R
import net.zalmevex.android.activities.ProfileActivity
import net.zalmevex.backend.featureflag.dto.FeatureFlags
import net.zalmevex.backend.featureflag.dto.Flags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.obj
import testing.BackendTest

/** A member's profile opens on the synced member with the timeline and consistency alerts; an unknown member closes the screen. */
@RunWith(RobolectricTestRunner::class)
class MemberProfileTest : BackendTest() {

    private fun profileOf(userId: String) = Intent(app, ProfileActivity::class.java).putExtra("USER_ID", userId)

    @Test
    fun theProfileShowsTheMemberAndAnUnknownOneClosesTheScreen() {
        signUp("Greta")
        var created: String? = null
        GroupInteractor(app).createGroup("Family").subscribe({ created = it }, { throw it })
        val memberId = addMember(await { created }, "Bob")
        // The account sync runs off the main thread, as its service does.
        var synced: Any? = null
        Thread { synced = runCatching { AccountRefresher(app, RefreshRequest(true, arrayOf(), 2, false, false)).refreshAccount() } }.start()
        await { synced }

        val activity = Robolectric.buildActivity(ProfileActivity::class.java, profileOf(memberId)).setup().get()
        assertFalse(activity.isFinishing)
        assertFalse(activity.isCurrentUser)
        val fragment = activity.supportFragmentManager.findFragmentByTag("ProfileFragment") as UserProfileFragment
        assertEquals("Bob", fragment.user.name)
        // The timeline, with the consistency alerts of a signed-in member.
        assertNotNull(fragment.memberAdapter)
        assertNotNull(fragment.statusHelper)

        // Android ends an activity that finishes in onCreate without resuming it.
        assertTrue(Robolectric.buildActivity(ProfileActivity::class.java, profileOf("no-such-user")).create().get().isFinishing)
    }

    /** The profile's header takes its height on the first layout, so a list resting at the top leaves the list background in place. */
    @Test
    fun theListBackgroundStaysPutWhileTheListRestsAtTheTop() {
        val annId = signUp("Ann")
        val bobId = addMember(createCircle("Family"), "Bob")
        syncAccount(annId)
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, profileOf(bobId)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = (activity.supportFragmentManager.findFragmentByTag("ProfileFragment") as UserProfileFragment).headerHelper
        val list = activity.findViewById<ListView>(android.R.id.list)
        val scroll = { panel.listScrollListener.onScroll(list, 0, list.childCount, list.count) }
        scroll()
        val top = panel.headerView.top
        repeat(3) { scroll() }
        assertEquals(top, panel.headerView.top)
    }

    /** The own profile's alerts: without any location permission the row asks for the location permission, not only for the background one. */
    @Test
    fun theOwnProfileWithoutLocationPermissionAsksForIt() {
        val userId = signUp("Greta")
        createCircle("Family")
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, profileOf(userId)).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("ProfileFragment") as UserProfileFragment
        fun View.texts(): List<String> =
            if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOfNotNull((this as? TextView)?.text?.toString())
        val rows = fragment.statusHelper.alertsContainer.texts()
        assertTrue(rows.toString(), app.getString(R.string.consistency_location_permission_missing) in rows)
    }

    @Test
    fun pastTheFreeHistoryLimitTheLoadMoreBarTakesTheFirstHiddenEntrysRow() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        val bobId = addMember(circleId, "Bob")
        for (id in listOf("c1", "c2")) {
            val now = System.currentTimeMillis()
            backend.state.addEvent(circleId, bobId, 8, "checkin", obj("_id" to id, "creator" to bobId, "type" to "checkin",
                "lat" to 52.5, "long" to 13.4, "created" to now, "measured" to now, "circles" to listOf(circleId)))
        }
        syncAccount(annId)
        // A free account sees one entry of a member's history.
        (CommonUtils.getFamilonetDependencies(app).featureFlagsStore() as FeatureFlagsCache).settings.putString("pref-feature-flags",
            JsonSerializer.json.encodeToString(FeatureFlags.serializer(), FeatureFlags(flags = Flags(limitHistory = 1))))

        val activity = Robolectric.buildActivity(ProfileActivity::class.java, profileOf(bobId)).setup().get()
        val timeline = (activity.supportFragmentManager.findFragmentByTag("ProfileFragment") as UserProfileFragment).memberAdapter

        assertEquals(2, timeline.items.size)
        assertSame(timeline.items[1], timeline.getItem(timeline.loadMorePosition))
        assertEquals(timeline.loadMorePosition + 1, timeline.count)
    }
}
