package net.zalmevex.android.activities

import Ta.b_2
import alerts.AlertSettings
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.activities.listeners.BaseActivity
import debugmenu.DebugMenu
import debugmenu.DebugMenuImpl
import di.DebugActivitySubcomponentImpl
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.feature.idlemode.IdleModeActivity
import net.zalmevex.android.feature.permissions.LocationPermissionActivity
import net.zalmevex.android.feature.vendor.BatteryOptimizationAlertBroadcastReceiver
import net.zalmevex.android.feature.vendor.VendorBatteryOptimizationActivity
import net.zalmevex.android.intro.AnonymousRegistrationOverlayActivity
import net.zalmevex.android.partnersection.PartnerSectionActivity
import net.zalmevex.android.paywall.PaywallNewActivity
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import push.PushSimulator
import registration.RegistrationMode

/**
 * Lint's SetTextI18n warning is suppressed for the whole class.
 */
@SuppressLint("SetTextI18n")
class DebugActivity : BaseActivity() {

    lateinit var alertSettings: AlertSettings
    lateinit var dataStore: DataStore
    lateinit var debugMenuHandler: DebugMenu
    lateinit var preferences: PreferencesNew
    val disposables5: b_2 = b_2()

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        // Unlike AlarmActivity, injection happens after super.onCreate.
        super.onCreate(savedInstanceState)

        FamilonetApplication.lightTypeface
        (FamilonetApplication.fromContext(applicationContext).providerRegistry[javaClass]!!.get() as DebugActivitySubcomponentImpl).appComponent.apply {
            alertSettings = this.alertSettingsProvider.get()
            dataStore = this.dataStoreProvider.get()
            debugMenuHandler = this.debugMenuHandlerProvider.get()
            // These results are discarded; only the provider calls themselves run.
            this.sessionProvider.get()
            this.locationRepositoryProvider.get()
            this.apiClient()
            this.authTokenWrapper()
            preferences = this.preferencesProvider.get()
            this.mainSchedulerProvider.get()
            this.ioSchedulerProvider.get()
            this.clockConfigProvider.get()
            this.attributionRepository()
            PushSimulator(this.application, 0)
            this.locationSyncProvider.get()
            this.userGroup()
        }

        // The activity closes as soon as it is created, through the animated finish below.
        finish()
    }

    @Override
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_debug_settings, menu)
        // The debug items are added before the base class gets the menu, and its result decides
        // whether the menu shows.
        return super.onCreateOptionsMenu(menu)
    }


    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            finish()
            return true
        } else if (itemId == R.id.debug_action_anonymous_login) {
            startActivity(Intent(this, AnonymousRegistrationOverlayActivity::class.java).putExtra("arg-mode", RegistrationMode.EXISTING_USER))
            return true
        } else if (itemId == R.id.debug_menu_option) {
            (debugMenuHandler as DebugMenuImpl).show()
            return true
        } else if (itemId == R.id.debug_partner_section_onboarding) {
            startActivity(Intent(this, PartnerSectionActivity::class.java))
            return true
        } else if (itemId == R.id.debug_push_send_alert_background) {
            PushSimulator(FamilonetApplication.fromContext(this), 1).sendAlertBackground()
            return true
        } else if (itemId == R.id.debug_push_send_alert) {
            PushSimulator(FamilonetApplication.fromContext(this), 1).sendAlert()
            return true
        } else if (itemId == R.id.debug_push_send_dummy) {
            PushSimulator(FamilonetApplication.fromContext(this), 1).sendDummy(dataStore.activeGroupId)
            return true
        } else if (itemId == R.id.debug_launch_permission_activity) {
            startActivity(Intent(this, LocationPermissionActivity::class.java))
            return true
        } else if (itemId == R.id.debug_launch_paywall_activity) {
            startActivity(Intent(this, PaywallNewActivity::class.java))
            return true
        } else if (itemId == R.id.debug_launch_idle_activity) {
            IdleModeActivity.start(this)
            return true
        } else if (itemId == R.id.debug_launch_vendor_battery_optimizations) {
            startActivity(Intent(this, VendorBatteryOptimizationActivity::class.java))
            // The slide-in from the bottom mirrors the slide-out used in finish.
            overridePendingTransition(R.anim.activity_slide_bottom_in, R.anim.anim_none)
            return true
        } else if (itemId == R.id.debug_send_show_battery_optimization_alert) {
            // The receiver is called directly with an empty Intent on this thread, without sending
            // any broadcast.
            BatteryOptimizationAlertBroadcastReceiver().onReceive(this, Intent())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Override
    override fun onDestroy() {
        super.onDestroy()
        disposables5.f()
    }

    @Override
    override fun finish() {
        // Every finish, including the one in onCreate and the home button, plays the slide-out to
        // the bottom.
        super.finish()
        overridePendingTransition(R.anim.anim_none, R.anim.activity_slide_bottom_out)
    }
}
