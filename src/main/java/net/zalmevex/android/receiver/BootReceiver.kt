/*
 * Refreshes geofence zones after the device restarts. On a boot-completed or quick-boot broadcast
 * it takes its dependencies from the application component. When an account exists, it asks the
 * geofence manager to update zones with the reason "Reboot". Any other action is only logged.
 */
package net.zalmevex.android.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import location.GeofenceManager
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet

class BootReceiver : BroadcastReceiver() {

    lateinit var geofenceManager: GeofenceManager
    lateinit var familonet: Familonet

    override fun onReceive(context: Context, intent: Intent) {
        val component = FamilonetApplication.fromContext(context).appComponent
        geofenceManager = component.getRemoteRepository()
        familonet = component.familonetProvider.get()
        Logger2.tag("BootReceiver").info("Reboot action=%s", intent.action)
        if (Intent.ACTION_BOOT_COMPLETED == intent.action
            || "android.intent.action.QUICKBOOT_POWERON" == intent.action
        ) {
            if (familonet.hasAccount()) {
                geofenceManager.updateZonesFor("Reboot")
            }
        }
    }

}
