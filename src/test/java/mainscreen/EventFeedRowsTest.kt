package mainscreen

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.event.view.EventItemView
import app.event.view.EventListAdapter
import java.util.Calendar
import net.zalmevex.android.R
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.model.MessageModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The chat and event feed's rows (EventListAdapter.buildRows): day headers and the unread marker. */
@RunWith(RobolectricTestRunner::class)
class EventFeedRowsTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val feed = EventListAdapter(activity, null, null, null, null, null)

    /** An event at noon [daysAgo] days before today. */
    private fun event(id: String, publisher: String, daysAgo: Int, type: String = "message") =
        EventModel(null, publisher, 7, type, null, null, null).apply {
            setId(id)
            datetime = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 12)
                add(Calendar.DAY_OF_YEAR, -daysAgo)
            }.time
        }

    @Test
    fun eachDayOfTheFeedEndsWithItsHeader() {
        val rows = feed.buildRows(listOf(event("a", "bob", 1), event("b", "ann", 1), event("c", "bob", 0)))

        // Shown in reverse, each header sits above its day's events.
        assertEquals(listOf("a", "b", null, "c", null), rows.map { it.event?.id })
        assertEquals(activity.getString(R.string.yesterday), rows[2].headerText)
        assertEquals(activity.getString(R.string.today), rows[4].headerText)
        assertEquals(listOf(false, false, false, true, true), rows.map { it.isToday })
    }

    @Test
    fun theUnreadMarkerIsTheOtherMembersNewestEventBeforeTheLastReadOne() {
        feed.accountId = "ann"
        feed.lastReadEventId = "d"
        feed.buildRows(listOf(event("a", "bob", 0), event("b", "bob", 0, "zone"), event("c", "ann", 0), event("d", "bob", 0)))
        assertEquals("a", feed.firstUnreadEventId)

        // With nothing read, the newest event of another member is marked.
        val unread = EventListAdapter(activity, null, null, null, null, null).apply { accountId = "ann" }
        unread.buildRows(listOf(event("a", "ann", 0), event("b", "bob", 0)))
        assertEquals("b", unread.firstUnreadEventId)
    }

    @Test
    fun aRowShownAsReadGetsTheUnreadMarkerWhenItsEventBecomesTheLastUnread() {
        val event = event("a", "bob", 0).apply { setAssociatedModel(MessageModel("bob", "Bob", "Hi", null, null, null)) }
        val row = EventItemView(activity, null)
        row.setupEvent(event)

        // The feed rebinds the same row to the same event, now the last unread one.
        row.setIsLastUnreadEvent(true)
        row.setupEvent(event)

        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.lastUnreadEventHeader)?.visibility)
    }
}
