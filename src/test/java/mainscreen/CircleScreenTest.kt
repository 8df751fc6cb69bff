package mainscreen

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.gms.maps.internal.MapsRendererStandIn
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.service.UploadEventsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.obj
import testing.BackendTest

/** The circle's screen (GroupActivity) of Ann, whose circle has Bob in it on the backend. */
@RunWith(RobolectricTestRunner::class)
class CircleScreenTest : BackendTest() {

    private lateinit var annId: String
    private lateinit var circleId: String
    private lateinit var bobId: String

    /** Ann's circle with Bob in it, [onBackend] done there, then the account synced as the app does. */
    private fun annWithBob(onBackend: () -> Unit = {}) {
        annId = signUp("Ann")
        circleId = createCircle("Family")
        bobId = addMember(circleId, "Bob")
        onBackend()
        syncAccount(annId)
    }

    /** Opens the circle's screen on one of its pages (0 map, 1 list, 2 chat, 3 places). */
    private fun open(page: Int): GroupActivity {
        MapsRendererStandIn.install()
        val screen = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        screen.viewPager.currentItem = page
        awaitMainLooper { true }
        return screen
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theCircleScreenShowsTheCircleAndItsMembers() {
        annWithBob()

        val screen = open(1)

        assertTrue(texts(screen.toolbar).contains("Family"))
        val members = screen.pagerAdapter!!.getListFragment().adapter.items
        assertEquals(setOf("Ann", "Bob"), members.map { it.user.name }.toSet())
    }

    @Test
    fun aReceivedMessageShowsUnderItsDayAndASentOneReachesTheBackend() {
        annWithBob {
            backend.state.addEvent(circleId, bobId, 7, "message", obj("_id" to "m1", "creator" to bobId, "name" to "Bob",
                "message" to "Dinner at 7?", "circles" to listOf(circleId), "created" to System.currentTimeMillis()))
        }
        val screen = open(2)

        val rows = screen.pagerAdapter!!.getChatFragment().eventAdapter.rows
        assertTrue(rows.any { it.event?.publisher == bobId && it.event.associatedModelType == "message" })
        assertEquals(app.getString(net.zalmevex.android.R.string.today), rows.last().headerText)

        screen.messageInput.setText("On my way")
        screen.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // Android runs the upload service that the chat starts.
        Robolectric.buildService(UploadEventsService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        awaitMainLooper {
            backend.state.events[circleId].orEmpty().any { it["p"].toString().contains(annId) && it["m"].toString().contains("On my way") }
        }
    }
}
