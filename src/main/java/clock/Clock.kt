package clock

/** The clock the graph serves (threetenbp's). */
typealias Clock = org.threeten.bp.Clock
