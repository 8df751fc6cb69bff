/*
 * Posts one notification that leads the user to a battery-optimization screen, chosen from the
 * current consistency model, every time the receiver gets a broadcast. The idle-mode check runs
 * before the vendor check, and nothing is posted when neither applies. The notification and its
 * PendingIntent share the id 5421, so a later broadcast replaces the earlier notification instead
 * of adding another. On Android O and later the notification is built through a help channel; on
 * older versions it is built straight from the factory.
 */
package net.zalmevex.android.feature.vendor

import Q1.u_2
import Q1.w_2
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import app.notification2.NotificationChannelInfo
import app.account2.ConsistencyRepository
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.feature.idlemode.IdleModeActivity
import net.zalmevex.android.persistance.FamilonetPreferencesNew
import net.zalmevex.android.persistance.FamilonetPreferencesNew_Factory
import net.zalmevex.android.persistance.consistency.ConsistencyHelper
import notifications.NotificationFactory

class BatteryOptimizationAlertBroadcastReceiver : BroadcastReceiver() {

  /**
   * These three fields are reassigned on every onReceive, so they only hold values during and
   * after a delivered broadcast.
   */
  lateinit var familonetPreferencesNew: FamilonetPreferencesNew
  lateinit var application: FamilonetApplication
  lateinit var consistencyInteractor: ConsistencyRepository

  override fun onReceive(context: Context, intent: Intent) {
    val appComponent = FamilonetApplication.fromContext(context).appComponent
    val application = appComponent.application

    familonetPreferencesNew = FamilonetPreferencesNew_Factory.newInstance(application)
    this.application = application
    consistencyInteractor = appComponent.getUserRepository()

    appComponent.analyticsServiceProvider.get()
    appComponent.mapProvider.get()

    val model = consistencyInteractor.currentModel()

    // When the model matches both checks, the idle-mode screen wins because its check comes first.
    val activityToStartIntent: Intent? = if (ConsistencyHelper.isBatteryOptimizationAlert(model)) {
      Intent(context, IdleModeActivity::class.java)
    } else if (ConsistencyHelper.isVendorBatteryOptimizationAlert(model)) {
      Intent(context, VendorBatteryOptimizationActivity::class.java)
    } else {
      null
    }
    if (activityToStartIntent == null) return

    val title = context.getString(2131886195)
    val message: String = context.getString(2131887232)

    // NEW_TASK lets the screen start outside an existing activity task, as happens when the
    // notification is tapped. CLEAR_TOP removes activities above an instance that is already
    // running.
    activityToStartIntent.addFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP
    ).addFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK
    )

    val pendingIntent: PendingIntent

    // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with code 5421, so only the newest
    // choice of screen can be launched. Android 12 and later require one of the mutability flags,
    // here FLAG_IMMUTABLE.
    val innerPI = PendingIntent.getActivity(
        context,
        5421,
        activityToStartIntent,
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    pendingIntent = innerPI

    val notification: Notification

    val notificationFactory = NotificationFactory.createBuilder(context)

    notificationFactory.e = w_2.c(title)
    notificationFactory.f = w_2.c(message)
    val style = u_2(0)
    style.c = w_2.c(title)
    style.f = w_2.c(message)
    notificationFactory.h(style)
    notificationFactory.e(BitmapFactory.decodeResource(context.resources, 2131231244))
    // The value is 1 until the preferences report that the vendor notification was shown, and 0
    // after that.
    notificationFactory.j = if (!familonetPreferencesNew.didShowVendorBatteryOptimizationNotification()) 1 else 0
    notificationFactory.g = pendingIntent
    notificationFactory.a(
        0,
        context.getString(2131887233),
        pendingIntent
    )


    when {
      // On API 26 and later a notification has to belong to a channel, so the channel id, name and
      // description are supplied here.
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
        val info = NotificationChannelInfo(
            "notification-channel-help",
            this.application.getString(2131886898),
            this.application.getString(2131886897)
        )

        notification = info.buildNotification(this.application, notificationFactory)
      }
      else -> {
        // The non-null assertion throws NullPointerException if the factory returns no
        // notification, and the broadcast then ends without posting.
        notification = notificationFactory.b()!!
      }
    }

    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(
        5421, notification
    )
  }

}
