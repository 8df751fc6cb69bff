/*
 * Tests the notification inbox through the backend helpers. The signed-up user's circle gets a
 * second member, who makes two changes through a backend session of their own. The account is then
 * synced, the circle made active and the inbox activity built. Each test waits for exactly two
 * rows and reads their titles or subtitles through NotificationViewHolder. One test also taps a
 * row and checks the activity it starts.
 */
package circles

import androidx.recyclerview.widget.RecyclerView
import app.notifications.NotificationViewHolder
import net.zalmevex.android.activities.ProfileActivity
import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Request
import standin.str
import testing.BackendTest

/** The notification inbox: another member's changes from the backend, each row with its text; a tap opens the matching screen. */
@RunWith(RobolectricTestRunner::class)
class InboxTest : BackendTest() {

    /**
     * Maps a member's user id to the auth token of their session, so a member's calls within one
     * test reuse a single session.
     */
    private val sessions = HashMap<String, String>()

    /** A call of member [userId] to the backend, through a session of its own (opened with its one-time web token). */
    private fun asMember(userId: String, method: String, path: String, body: String) = synchronized(backend.state) {
        // The session is opened by posting the member's web token to deep-link-session. The token
        // is the webTokens key whose value is the user id, and first throws if the member has
        // none.
        val session = sessions.getOrPut(userId) {
            val token = backend.state.webTokens.entries.first { it.value == userId }.key
            backend.state.answer(Request("POST", "v3", listOf("deep-link-session"), emptyMap(), """{"token":"$token"}""", null)).json.str("auth_token")!!
        }
        // The path is split on '/' into segments, so "circle/c1" is sent as the segments circle
        // and c1, with the cached session token.
        backend.state.answer(Request(method, "v3", path.split('/'), emptyMap(), body, session))
    }

    /** Ann's inbox after Bob's two changes ([change] gets Bob's id and the circle's), as its rows. */
    private fun inboxAfter(change: (bob: String, circleId: String) -> Unit): Pair<NotificationCenterActivity, RecyclerView> {
        val userId = signUp("Ann")
        val circleId = createCircle("Family")
        val bob = addMember(circleId, "Bob")
        // The changes are made before the signed-up user syncs, so that sync brings them onto the
        // device.
        change(bob, circleId)
        syncAccount(userId)
        // The inbox works on the active circle, so it is set before the activity is built.
        app.dataStore.activeGroupId = circleId

        val activity = Robolectric.buildActivity(NotificationCenterActivity::class.java).setup().get()
        // Rows are read only after both changes are listed, so the adapter's count is polled on
        // the main looper until it reaches 2.
        awaitMainLooper { activity.adapter.itemCount == 2 }
        return activity to activity.findViewById<RecyclerView>(2131362330)
    }

    @Test
    fun anotherMembersChangesAreListedAndOpenTheirScreen() {
        // Filled from inside the lambda, so the member's id is still available for the check on
        // the started activity.
        var bob = ""
        val (activity, rows) = inboxAfter { id, circleId ->
            bob = id
            asMember(id, "PUT", "circle/$circleId", """{"title":"Team"}""")
            asMember(id, "PUT", "user/$id", """{"name":"Robert"}""")
        }
        // Keys each row's view by its title text, so a row can be tapped by what it shows. Two
        // rows with the same title would collapse into one key.
        val texts = (0 until 2).associate { position ->
            val row = rows.findViewHolderForAdapterPosition(position) as NotificationViewHolder
            row.titleView.text.toString() to row.itemView
        }
        assertEquals(setOf("Team", "Robert"), texts.keys)

        // Tapping the name change must start ProfileActivity, with the changing member's id in
        // USER_ID.
        texts.getValue("Robert").performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, started.component!!.className)
        assertEquals(bob, started.getStringExtra("USER_ID"))
    }

    @Test
    fun aCircleRenameAndANewCirclePictureAreToldAsSuch() {
        val (_, rows) = inboxAfter { bob, circleId ->
            asMember(bob, "PUT", "circle/$circleId", """{"title":"Team"}""")
            asMember(bob, "PUT", "circle/$circleId", """{"img":"i1"}""")
        }
        // The subtitles are compared as sets, so the order of the two rows is not checked.
        assertEquals(setOf("Bob renamed the circle to Team", "Bob changed the circle picture"),
            (0 until 2).map { (rows.findViewHolderForAdapterPosition(it) as NotificationViewHolder).subtitleView.text.toString() }.toSet())
    }
}
