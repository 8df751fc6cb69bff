/*
 * Describes one notification channel and attaches it to a notification as it is built. Each
 * buildNotification call looks the channel up by channelId, creates it from these fields only if
 * it does not exist yet, then sets the id on the builder and builds. Because an existing channel
 * is reused untouched, changes to importance, lights or sound here take effect only under a new
 * channelId. equals, hashCode and toString cover all six properties, and the companion supplies
 * the messages, other and check-in channels.
 */
package app.notification2

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import compat.ChannelFactory
import diagnostics.Diagnostics
import Q1.w_2
import net.zalmevex.android.R

class NotificationChannelInfo(
    val channelId: String,
    val name: String?,
    val description: String?,
    val importance: Int,
    val enableLights: Boolean? = null,
    val disableSound: Boolean? = null
) {

    /** A channel of default importance (the help channel of the battery-optimization alert). */
    constructor(channelId: String, name: String?, description: String?) :
        this(channelId, name, description, NotificationManager.IMPORTANCE_DEFAULT)

    /**
     * Creation path for w_2 builders. Unlike ensureChannel, it calls Diagnostics.prepareChannel
     * before creating a missing channel, then stores channelId in builder.r and returns
     * builder.b().
     */
    fun buildNotification(context: Context, builder: w_2): Notification {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var notificationChannel = notificationManager.getNotificationChannel(channelId)
        if (notificationChannel == null) {
            Diagnostics.prepareChannel()
            notificationChannel = ChannelFactory.createChannel(importance, name, channelId).apply {
                description = this@NotificationChannelInfo.description
                enableLights?.let { enableLights(it) }
                // disableSound is nullable, so only an explicit true mutes the channel; null and
                // false leave the sound as ChannelFactory.createChannel set it.
                if (disableSound != null && disableSound) {
                    ChannelFactory.disableSound(this)
                }
            }
            notificationManager.createNotificationChannel(notificationChannel)
        }
        builder.r = channelId
        return builder.b()
    }

    /** For builders made as NotificationCompat's own: the channel is set the same way. */
    fun buildNotification(context: Context, builder: NotificationCompat.Builder): Notification {
        if (builder is w_2) {
            // The explicit cast selects the w_2 overload, so w_2 builders take that path,
            // including its Diagnostics.prepareChannel call.
            return buildNotification(context, builder as w_2)
        }
        // Runs before build so the channel exists by the time a notification is posted to
        // channelId.
        ensureChannel(context)
        builder.setChannelId(channelId)
        return builder.build()
    }

    private fun ensureChannel(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.getNotificationChannel(channelId) == null) {
            notificationManager.createNotificationChannel(ChannelFactory.createChannel(importance, name, channelId).apply {
                description = this@NotificationChannelInfo.description
                enableLights?.let { enableLights(it) }
                if (disableSound == true) ChannelFactory.disableSound(this)
            })
        }
    }

    /**
     * Compares the same six properties that hashCode combines, so equal instances always hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationChannelInfo) return false

        if (channelId != other.channelId) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (importance != other.importance) return false
        if (enableLights != other.enableLights) return false
        if (disableSound != other.disableSound) return false

        return true
    }

    override fun hashCode(): Int {
        var result = channelId.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + importance
        result = 31 * result + (enableLights?.hashCode() ?: 0)
        // enableVibration is always null and adds nothing
        result = 31 * result
        result = 31 * result + (disableSound?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Reports enableVibration as a fixed null, matching the empty slot in hashCode.
        return "ZalmevexNotificationChannel(" +
                "id=" + channelId +
                ", name=" + name +
                ", description=" + description +
                ", importance=" + importance +
                ", enableLights=" + enableLights +
                ", enableVibration=null" +
                ", disableSound=" + disableSound +
                ')'
    }

    companion object {
        @JvmStatic
        fun messagesChannel(context: Context): NotificationChannelInfo {
            // Like otherChannel and checkinChannel, this returns a new instance at
            // IMPORTANCE_DEFAULT on each call, and @JvmStatic lets Java callers reach it on the
            // class itself.
            return NotificationChannelInfo("notification-channel-messages", context.getString(2131886902), context.getString(2131886901),NotificationManager.IMPORTANCE_DEFAULT)
        }

        @JvmStatic
        fun otherChannel(context: Context): NotificationChannelInfo {
            return NotificationChannelInfo("notification-channel-other", context.getString(R.string.notification_channel_name_other), context.getString(R.string.notification_channel_description_other), NotificationManager.IMPORTANCE_DEFAULT)
        }

        @JvmStatic
        fun checkinChannel(context: Context): NotificationChannelInfo {
            return NotificationChannelInfo("notification-channel-checkin", context.getString(2131886896), context.getString(2131886895),NotificationManager.IMPORTANCE_DEFAULT)
        }
    }

}
