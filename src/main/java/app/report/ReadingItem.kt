package app.report

/**
 * An error report read back for upload, as SortComparator's default ordering (newest first by
 * [time]; a report without a time sorts first) reads it.
 */
interface ReadingItem {
    val time: Long?
}
