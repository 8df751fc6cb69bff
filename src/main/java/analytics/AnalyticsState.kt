package analytics

import java.util.concurrent.atomic.AtomicBoolean

/** Whether the user's consent lets analytics run; the consent callback sets it. */
object AnalyticsState {
    @JvmField
    val enabled = AtomicBoolean(false)
}
