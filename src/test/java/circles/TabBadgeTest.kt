package circles

import android.view.View
import com.google.android.gms.maps.internal.MapsRendererStandIn
import net.zalmevex.android.activities.GroupActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.obj
import testing.BackendTest

/** The main screen's tab bar: the chat tab's badge counts the other members' messages since the chat was last left. */
@RunWith(RobolectricTestRunner::class)
class TabBadgeTest : BackendTest() {

    @Test
    fun theChatBadgeCountsTheMessagesNotYetRead() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        val bobId = addMember(circleId, "Bob")
        syncAccount(annId)
        fun bobWrites(id: String) = backend.state.addEvent(circleId, bobId, 7, "message", obj("_id" to id, "creator" to bobId,
            "name" to "Bob", "message" to "Hi $id", "circles" to listOf(circleId), "created" to System.currentTimeMillis()))
        MapsRendererStandIn.install()
        val screen = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        val badge = screen.tabBar.eventBadgeView
        bobWrites("m1")
        bobWrites("m2")
        // The screen's own refresh (not the first sync, which marks everything read).
        screen.refreshAccount()
        awaitMainLooper { badge.visibility == View.VISIBLE }
        assertEquals("2", badge.text.toString())

        // Reading the chat clears the badge; a message after that is the only one counted.
        screen.viewPager.currentItem = 2
        awaitMainLooper { badge.visibility == View.GONE }
        screen.viewPager.currentItem = 0
        bobWrites("m3")
        screen.refreshAccount()
        awaitMainLooper { badge.visibility == View.VISIBLE }
        assertEquals("1", badge.text.toString())
    }
}
