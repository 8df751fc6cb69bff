/*
 * Computes the wait before the next fence notification. A positive configured delay is returned as
 * is, and an "H:mm" time gives the number of seconds until that clock time on the following local
 * day. Anything else gives 0.
 */
package app.billing

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import net.zalmevex.android.model.NotificationFenceConfig

object NotificationDelays {

    fun getNextDelay(notification: NotificationFenceConfig.Notification): Long {
        return when {
            notification.delay > 0 -> {
                notification.delay
            }
            notification.time != null -> {
                try {
                    val split = notification.time!!.split(":")
                    val hours = split[0].toInt()
                    val minutes = split[1].toInt()
                    val timestamp = System.currentTimeMillis()
                    // Truncates the current time to whole seconds, so both timestamps subtracted
                    // below are in seconds.
                    val currentTime = (timestamp / 1000).toInt()
                    val date1 = currentTime.toLong()
                    val calendar = Calendar.getInstance()
                    calendar.time = Date(date1 * 1000)
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                    calendar[Calendar.SECOND] = 0
                    calendar[Calendar.MILLISECOND] = 0
                    val date2 = calendar.time
                    val dayTimestamp = (date2.time / 1000).toInt()
                    // The target is always tomorrow, even when the time is still ahead today. For
                    // example, at 14:30 with "09:15": midnight + 86400 + 33300 - now = 67500 s (18
                    // h 45 min).
                    dayTimestamp + TimeUnit.DAYS.toSeconds(1) + TimeUnit.HOURS.toSeconds(hours.toLong()) + TimeUnit.MINUTES.toSeconds(
                        minutes.toLong()
                    ) - currentTime
                } catch (e: Exception) {
                    // A time without a colon or with non-numeric parts throws here and yields 0.
                    0L
                }

            }
            else -> {
                0L
            }
        }
    }
}
