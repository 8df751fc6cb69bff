/*
 * Debug screen whose menu items and click handlers open other screens, simulate pushes, run
 * backend calls and queue refresh jobs, reporting each outcome in a dialog or toast. onCreate
 * takes dependencies from the DebugActivitySubcomponentImpl registered for this class, then
 * inflates the layout and binds the views. RxJava calls go through runCall or
 * updateConsistencyModel and are added to disposables5, while the token refresh runs in
 * lifecycleScope. finish is overridden so the screen leaves with a slide-out animation.
 */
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
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.account.RefreshRequest
import app.account.RefreshScheduler
import app.api.createSession
import app.circles.UserInteractor
import app.remote.registerDevice
import app.support.CommonUtils
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.RegistrationActions
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.android.service.HeartbeatWorker

@SuppressLint("SetTextI18n")
class DebugActivity : BaseActivity() {

    lateinit var alertSettings: AlertSettings
    lateinit var dataStore: DataStore
    lateinit var debugMenuHandler: DebugMenu
    lateinit var preferences: PreferencesNew
    val disposables5: b_2 = b_2()
    /**
     * lateinit, and not assigned anywhere in this class, so DebugActivity_ViewBinding must set it
     * before setSupportActionBar reads it.
     */
    lateinit var toolbar: Toolbar

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FamilonetApplication.lightTypeface
        (FamilonetApplication.fromContext(applicationContext).providerRegistry[javaClass]!!.get() as DebugActivitySubcomponentImpl).appComponent.apply {
            alertSettings = this.alertSettingsProvider.get()
            dataStore = this.dataStoreProvider.get()
            debugMenuHandler = this.debugMenuHandlerProvider.get()
            this.sessionProvider.get()
            this.locationRepositoryProvider.get()
            this.apiClient()
            this.authTokenWrapper()
            this@DebugActivity.preferences = this.preferencesProvider.get()
            this.mainSchedulerProvider.get()
            this.ioSchedulerProvider.get()
            this.clockConfigProvider.get()
            this.attributionRepository()
            PushSimulator(this.application, 0)
            this.locationSyncProvider.get()
            this.userGroup()
        }

        setContentView(R.layout.activity_debug)
        // The binding must run after setContentView so the views it looks up exist in the decor
        // view.
        DebugActivity_ViewBinding(this, window.decorView)
        setSupportActionBar(toolbar)
    }

    @Override
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_debug_settings, menu)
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
            // Each push item creates a new PushSimulator on the application object.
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
            // The slide-in from the bottom pairs with the slide-out that finish plays.
            overridePendingTransition(R.anim.activity_slide_bottom_in, R.anim.anim_none)
            return true
        } else if (itemId == R.id.debug_send_show_battery_optimization_alert) {
            // The receiver's onReceive is called directly with an empty Intent, without any
            // broadcast.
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

    /** Shows a model (or "null") in a dialog. */
    fun showModel(model: Any?) {
        // A null model is shown as the text "null" instead of an empty dialog.
        AlertDialog.Builder(this).setMessage(model?.toString() ?: "null").show()
    }

    fun showResult(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /** Runs a backend call and reports its end on the main thread. */
    fun runCall(name: String, call: Completable) {
        disposables5.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showResult("$name: done") }, { showResult("$name failed: ${it.message}") }))
    }

    fun onUserModelClicked() {
        showModel(dataStore.currentUser)
    }

    fun onSettingsModelClicked() {
        showModel((CommonUtils.getFamilonetDependencies(this).userInteractor() as UserInteractor).loadSettings())
    }

    fun onFeatureFlagsModelClicked() {
        showModel(CommonUtils.getFamilonetDependencies(this).featureFlagsStore().getCachedFlags())
    }

    /** Builds, stores and uploads the device's consistency model, then shows it. */
    fun updateConsistencyModel() {
        val repository = FamilonetApplication.fromContext(this).appComponent.getUserRepository()
        disposables5.add(repository.observeConsistencyModel().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showModel(repository.buildConsistencyModel()) }, { showResult("Consistency failed: ${it.message}") }))
    }

    /** Opens a new session (a new JWT) on the backend and stores its token. */
    fun onRefreshAuthTokenClicked() {
        val component = FamilonetApplication.fromContext(this).appComponent
        lifecycleScope.launch {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    val refresher = component.authTokenWrapper()
                    val request = refresher.createSessionRequest() ?: throw IllegalStateException("no account")
                    refresher.onTokenRefreshed(request, component.apiClient().createSession(request))
                }
            }
            showResult(result.fold({ "New JWT" }, { "JWT failed: ${it.message}" }))
        }
    }

    /** Drops the FCM token and registers the new one with the backend. */
    fun onRefreshPushTokenClicked() {
        val registrar = FamilonetApplication.fromContext(this).appComponent.fcmRegistration()
        // addOnCompleteListener fires whether or not the deletion succeeded, so the registration
        // runs in both cases.
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener {
            runCall("Push token", Completable.create(RegistrationActions(registrar, 29)))
        }
    }

    /** Uploads the device's settings (the changed ones, else the stored ones) for the user. */
    fun onRefreshSettingsModelClicked() {
        val component = FamilonetApplication.fromContext(this).appComponent
        val userId = dataStore.userId
        // Changed settings take priority; only when there are none are the stored settings loaded.
        // A null user id or null settings ends with a toast and no call.
        val settings = component.getSettingsSync().getChangedSettings()
            ?: (CommonUtils.getFamilonetDependencies(this).userInteractor() as UserInteractor).loadSettings()
        if (userId == null || settings == null) {
            showResult("Nothing to update or no user")
        } else {
            runCall("Settings", component.userInteractorProvider.get().updateSettings(userId, settings))
        }
    }

    fun onRefreshFeatureFlagsClicked() {
        // Despite the handler's name, this only calls registerDevice.
        registerDevice()
    }

    /** A forced refresh of the active circle with its status (the first refresh of an account). */
    fun onStartRefreshAccountServiceInitiallyClicked() {
        RefreshScheduler.enqueue(this, RefreshRequest(true, arrayOf(dataStore.activeGroupId), 2, false, false))
    }

    fun onStartRefreshAccountServiceClicked() {
        // Same as the initial request except that its first flag is false.
        RefreshScheduler.enqueue(this, RefreshRequest(false, arrayOf(dataStore.activeGroupId), 2, false, false))
    }

    /** A refresh of the active circle without its status. */
    fun onStartRefreshAccountServiceLimitedClicked() {
        RefreshScheduler.enqueue(this, RefreshRequest(false, arrayOf(dataStore.activeGroupId), 1, false, false))
    }

    fun onGeofencingProcessorClicked() {
        // The zone update is tagged with the caller name "DebugActivity".
        runCall("Geofencing", FamilonetApplication.fromContext(this).appComponent.getLocationRepository().updateZonesFor("DebugActivity"))
    }

    fun runHeartbeat() {
        // The toast confirms only that the work was enqueued, not that the worker ran.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(HeartbeatWorker::class.java))
        showResult("Heartbeat started")
    }

    fun onShareJwtClicked() {
        // Shares the stored auth token as plain text through the system chooser.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, FamilonetPreferences.getAuthToken(this))
        startActivity(Intent.createChooser(share, "JWT"))
    }

    fun onAndroidAppDetailsClicked() {
        // Opens the system settings page for this app's own package.
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
    }

    @Override
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_none, R.anim.activity_slide_bottom_out)
    }
}
