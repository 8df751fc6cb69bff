/*
 * Sorts three pairs of a circle and its last event with SortComparator(12) and checks the order: a
 * circle with a null event first, then the rest by event time, newest first.
 */
package mainscreen

import android.util.Pair
import app.dto.serializers.SortComparator
import java.util.Collections
import java.util.Date
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.EventModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The circle list's order (GroupPickerActivity sorts its rows with SortComparator kind 12). */
@RunWith(RobolectricTestRunner::class)
class CircleListOrderTest {

    /**
     * Only the id matters here; it doubles as the name, and the other arguments are fixed.
     */
    private fun circle(id: String) = CircleModel(id, id, null, null, false, false)

    private fun eventAt(millis: Long) = EventModel().apply { datetime = Date(millis) }

    @Test
    fun circlesWithoutAnEventComeFirstThenTheNewestEvent() {
        val old = circle("old")
        val quiet = circle("quiet")
        val recent = circle("recent")
        val rows = arrayListOf<Pair<CircleModel, EventModel?>>(
            Pair(old, eventAt(1_000L)),
            Pair(quiet, null),
            Pair(recent, eventAt(5_000L)),
        )

        // With events at 1,000 and 5,000 ms and one null, the order becomes quiet (null), recent
        // (5,000), old (1,000).
        Collections.sort(rows, SortComparator(12))

        assertEquals(listOf("quiet", "recent", "old"), rows.map { it.first.id })
    }
}
