/*
 * Each show method builds a PendingIntent for its target and hands it to show, which builds an
 * auto-cancelling notification from string resources, passes it through the other channel's setup
 * and posts it under a fixed id. The group and invite reminders open an activity in a new, cleared
 * task; the place reminder sends a broadcast instead.
 */
package notifier

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.notification2.NotificationChannelInfo
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.tracking.campaigns.handler.CreatePlaceBroadcastReceiver
import notification.NotificationFactory

/**
 * The campaign reminders: create a circle, invite to the only circle, add a first place. Kind 1
 * posts them on the "other" channel.
 */
class CampaignNotifier(val application: FamilonetApplication, val kind: Int) {

    fun showGroupCampaign() {
        val intent = Intent(application, GroupPickerActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("start_from_notification", true)
        // The notification id also serves as the PendingIntent request code, so each reminder
        // keeps its own PendingIntent while FLAG_UPDATE_CURRENT refreshes the extras of a repeated
        // one.
        show(GROUP_ID, R.string.campaign_group_title, R.string.campaign_group_text, PendingIntent.getActivity(application, GROUP_ID, intent, FLAGS))
    }

    /**
     * The circle id travels as a one-element string array under the circle extra.
     */
    fun showInviteCampaign(circleId: String) {
        val intent = Intent(application, GroupActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("start_from_notification", true)
            .putExtra("circle", arrayOf(circleId))
        show(INVITE_ID, R.string.campaign_invite_title, R.string.campaign_invite_text, PendingIntent.getActivity(application, INVITE_ID, intent, FLAGS))
    }

    /** A tap goes to CreatePlaceBroadcastReceiver, which opens the place creation. */
    fun showPlaceCampaign() {
        val intent = Intent(application, CreatePlaceBroadcastReceiver::class.java)
        show(PLACE_ID, R.string.campaign_place_title, R.string.campaign_place_text, PendingIntent.getBroadcast(application, PLACE_ID, intent, FLAGS))
    }

    private fun show(id: Int, title: Int, text: Int, contentIntent: PendingIntent) {
        val context: Context = application
        val builder = NotificationFactory.createBuilder(context)
            .setContentTitle(context.getString(title))
            .setContentText(context.getString(text))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
        val notification = NotificationChannelInfo.otherChannel(context).buildNotification(context, builder)
        // Posting with the same id replaces an earlier reminder of that kind instead of stacking a
        // second one.
        NotificationManagerCompat.from(context).notify(id, notification)
    }

    companion object {
        const val GROUP_ID = 91115
        const val INVITE_ID = 91116
        const val PLACE_ID = 91117
        /**
         * FLAG_IMMUTABLE stops whoever fires the PendingIntent from filling in its intent.
         */
        private const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }
}
