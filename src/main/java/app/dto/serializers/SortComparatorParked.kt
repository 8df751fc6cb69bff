// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 5-5 of app/dto/serializers/SortComparator.kt
import app.analysis.ReadingData
// lines 6-6 of app/dto/serializers/SortComparator.kt
import app.attachment.Attachment
// lines 7-7 of app/dto/serializers/SortComparator.kt
import app.common.NamedItemData
// lines 8-8 of app/dto/serializers/SortComparator.kt
import app.crash.CrashReporter
// lines 9-9 of app/dto/serializers/SortComparator.kt
import app.layout.DrawNode
// lines 10-10 of app/dto/serializers/SortComparator.kt
import app.marker.MarkerItem
// lines 11-11 of app/dto/serializers/SortComparator.kt
import app.marker.MarkerKeys
// lines 12-12 of app/dto/serializers/SortComparator.kt
import app.persist.EventFileStore
// lines 14-14 of app/dto/serializers/SortComparator.kt
import app.reading.ReadingRecord
// lines 17-17 of app/dto/serializers/SortComparator.kt
import camera.capture.NamedEntry
// lines 51-57 of app/dto/serializers/SortComparator.kt
        6 -> {
            val first = o1 as File
            val second = o2 as File
            val name = first.name
            val prefixLength = EventFileStore.NAME_PREFIX_LENGTH
            name.substring(0, prefixLength).compareTo(second.name.substring(0, prefixLength))
        }
// lines 58-80 of app/dto/serializers/SortComparator.kt
        17 -> {
            val first = o1 as ReadingRecord
            val second = o2 as ReadingRecord
            var result = 0
            // When reporting is disabled for ReadingData, every pair compares as 0. An exception
            // while comparing is passed to the handler and also leaves 0.
            if (!CrashReporter.isDisabled(ReadingData::class.java)) {
                try {
                    val time = first.time
                    // Newest time comes first, and records without a time sort first.
                    result = if (time != null) {
                        val otherTime = second.time
                        if (otherTime != null) otherTime.compareTo(time) else 1
                    } else {
                        if (second.time == null) 0 else -1
                    }
                } catch (e: Throwable) {
                    CrashReporter.handle(ReadingData::class.java, e)
                }
            }
            result
        }
// lines 81-91 of app/dto/serializers/SortComparator.kt
        18 -> {
            val first = o1 as ReadingRecord
            val second = o2 as ReadingRecord
            val time = first.time
            if (time != null) {
                val otherTime = second.time
                if (otherTime != null) otherTime.compareTo(time) else 1
            } else {
                if (second.time == null) 0 else -1
            }
        }
// lines 92-103 of app/dto/serializers/SortComparator.kt
        11 -> {
            val first = o1 as MarkerItem
            val second = o2 as MarkerItem
            val properties = first.properties
            val key = MarkerKeys.SORT_ORDER
            val value = properties.props[key]
            // A missing SORT_ORDER counts as 0, and the order is ascending. A value that is not a
            // Number throws ClassCastException.
            val floatValue = ((value ?: 0.0f) as Number).toFloat()
            val otherValue = second.properties.props[key]
            floatValue.compareTo(((otherValue ?: 0.0f) as Number).toFloat())
        }
// lines 104-104 of app/dto/serializers/SortComparator.kt
        4 -> (o1 as NamedItemData).name.compareTo((o2 as NamedItemData).name)
// lines 105-105 of app/dto/serializers/SortComparator.kt
        1 -> (o1 as NamedEntry).key.compareTo((o2 as NamedEntry).key)
// lines 145-145 of app/dto/serializers/SortComparator.kt
        0 -> ZoneActionModelRequest.compare(o1 as ZoneActionModelRequest, o2 as ZoneActionModelRequest)
// lines 146-146 of app/dto/serializers/SortComparator.kt
        15 -> QueuedTrackingModel.compare(o1 as QueuedTrackingModel, o2 as QueuedTrackingModel)
// lines 152-152 of app/dto/serializers/SortComparator.kt
        16 -> (o1 as Attachment).position.compareTo((o2 as Attachment).position)
// lines 153-160 of app/dto/serializers/SortComparator.kt
        10 -> {
            val first = o1 as DrawNode
            val second = o2 as DrawNode
            val zIndex = first.layout.measure.zIndex
            val otherZIndex = second.layout.measure.zIndex
            // Lower zIndex comes first, and equal zIndex falls back to placeOrder.
            if (zIndex == otherZIndex) first.placeOrder().compareTo(second.placeOrder()) else zIndex.compareTo(otherZIndex)
        }
