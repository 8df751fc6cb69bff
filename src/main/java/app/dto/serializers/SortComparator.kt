/*
 * Orders several unrelated element types through one Comparator, where the integer mode chooses
 * both the expected type and the ordering. The working branches cast both arguments, so passing
 * the wrong type for the mode throws ClassCastException. Count-based branches put larger
 * collections first and break ties by zone title. Time-based branches mostly put newer items first
 * and give missing times a fixed place. Modes that are not listed fall through to the ReadingItem
 * ordering.
 */
package app.dto.serializers

import android.util.Pair
import android.util.Size
import app.places2.PlaceGroup
import app.report.ReadingItem
import app.share.model.SharedImageModel
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.QueuedTrackingModel
import net.zalmevex.android.model.ZoneModel
import net.zalmevex.backend.api.dto.ZoneActionModelRequest
import java.io.File
import kotlin.math.sign

/** Shared comparator; [mode] selects which ordering is applied. */
class SortComparator(val mode: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int = when (mode) {
        2 -> {
            val first = o1 as PlaceGroup
            val second = o2 as PlaceGroup
            if (first.members.size != second.members.size) {
                // Groups with more members come first
                if (first.members.size <= second.members.size) 1 else -1
            } else {
                first.zone.title().compareTo(second.zone.title())
            }
        }
        5 -> {
            // Names sort in reverse because o2's name is compared to o1's: "b.txt" sorts before
            // "a.txt".
            val first = o1 as File
            (o2 as File).name.compareTo(first.name)
        }
        6 -> throw UnsupportedOperationException("kind 6 is parked in SortComparatorParked.kt")
        17 -> throw UnsupportedOperationException("kind 17 is parked in SortComparatorParked.kt")
        18 -> throw UnsupportedOperationException("kind 18 is parked in SortComparatorParked.kt")
        11 -> throw UnsupportedOperationException("kind 11 is parked in SortComparatorParked.kt")
        4 -> throw UnsupportedOperationException("kind 4 is parked in SortComparatorParked.kt")
        1 -> throw UnsupportedOperationException("kind 1 is parked in SortComparatorParked.kt")
        9 -> {
            val first = o1 as SharedImageModel
            val second = o2 as SharedImageModel
            val timestamp = second.timestamp
            val otherTimestamp = first.timestamp
            // Newest first, with missing timestamps last. If only o2 lacks a timestamp, the result
            // is -1 and o1 stays ahead; if only o1 lacks one, it moves behind.
            when {
                timestamp == null && otherTimestamp == null -> 0
                timestamp == null -> -1
                otherTimestamp == null -> 1
                else -> timestamp.value.compareTo(otherTimestamp.value)
            }
        }
        14 -> LocationModel.compareLatest(o1 as LocationModel, o2 as LocationModel)
        12 -> {
            val first = o1 as Pair<*, *>
            val second = o2 as Pair<*, *>
            // Pairs with no EventModel come first. The rest sort by datetime descending, because
            // o2's datetime is the receiver of compareTo.
            when {
                first.second == null && second.second == null -> 0
                first.second == null -> -1
                second.second == null -> 1
                else -> (second.second as EventModel).datetime
                    .compareTo((first.second as EventModel).datetime)
            }
        }
        7 -> {
            val first = o1 as Pair<*, *>
            val second = o2 as Pair<*, *>
            // Same rule as mode 2, applied to a pair of a zone and a list: the longer list comes
            // first, and equal lengths fall back to ascending zone title.
            if ((first.second as List<*>).size != (second.second as List<*>).size) {
                if ((first.second as List<*>).size <= (second.second as List<*>).size) 1 else -1
            } else {
                (first.first as ZoneModel).title().compareTo((second.first as ZoneModel).title())
            }
        }
        0 -> throw UnsupportedOperationException("kind 0 is parked in SortComparatorParked.kt")
        15 -> throw UnsupportedOperationException("kind 15 is parked in SortComparatorParked.kt")
        3 -> {
            val first = o1 as File
            (o2 as File).lastModified().compareTo(first.lastModified())
        }
        16 -> throw UnsupportedOperationException("kind 16 is parked in SortComparatorParked.kt")
        10 -> throw UnsupportedOperationException("kind 10 is parked in SortComparatorParked.kt")
        // Sorts ascending by each pair's span, second minus first. For example, (3, 10) spans 7
        // and (5, 8) spans 3, so 7 - 3 = 4 puts (3, 10) after (5, 8).
        13 -> {
            val first = o1 as kotlin.Pair<*, *>
            val second = o2 as kotlin.Pair<*, *>
            (first.second as Number).toInt() - (first.first as Number).toInt() -
                ((second.second as Number).toInt() - (second.first as Number).toInt())
        }
        // Pixel areas are computed in Long so width times height cannot overflow Int, and only the
        // sign is kept. For example, 100x50 against 60x60 gives 5000 - 3600, which has sign 1.
        19 -> {
            val first = o1 as Size
            val second = o2 as Size
            (first.width.toLong() * first.height - second.width.toLong() * second.height).sign
        }
        8 -> compareBytes(o1, o2)
        else -> {
            // Fallback for any mode not listed above. Items without a time come first, and timed
            // items sort newest first because o2's time is the receiver.
            val first = o1 as ReadingItem
            val second = o2 as ReadingItem
            val time = first.time
            if (time != null) {
                val otherTime = second.time
                if (otherTime != null) otherTime.compareTo(time) else 1
            } else {
                if (second.time == null) 0 else -1
            }
        }
    }

    /**
     * Shorter arrays sort first. Arrays of equal length compare byte by byte as signed values, so
     * [1, 5] against [1, -3] returns 5 - (-3) = 8.
     */
    private fun compareBytes(o1: Any?, o2: Any?): Int {
        val ba1 = o1 as ByteArray
        val ba2 = o2 as ByteArray
        if (ba1.size != ba2.size) {
            return ba1.size - ba2.size
        }
        for (i in ba1.indices) {
            if (ba1[i] != ba2[i]) {
                return ba1[i] - ba2[i]
            }
        }
        return 0
    }
}
