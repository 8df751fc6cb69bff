package profile

import android.app.NotificationManager
import android.content.Intent
import groups.GroupInteractor
import net.zalmevex.android.feature.idlemode.IdleModeActivity
import net.zalmevex.android.feature.vendor.BatteryOptimizationAlertBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendTest

/** The battery alert's alarm: on a device that optimises the app's battery use it posts the notification of the idle-mode screen. */
@RunWith(RobolectricTestRunner::class)
class BatteryAlertTest : BackendTest() {

    @Test
    fun theAlarmPostsTheIdleModeNotification() {
        // A device always has the battery's sticky broadcast; Robolectric has none.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100))
        signUp("Jana")
        var created: String? = null
        GroupInteractor(app).createGroup("Family").subscribe({ created = it }, { throw it })
        await { created }

        BatteryOptimizationAlertBroadcastReceiver().onReceive(app, Intent())

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(5421)
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(IdleModeActivity::class.java.name, opens.component!!.className)
    }
}
