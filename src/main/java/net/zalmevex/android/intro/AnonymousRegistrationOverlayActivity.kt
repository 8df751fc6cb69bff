/*
 * Registration prompt whose title and message depend on a RegistrationMode read from the launching
 * intent. Both buttons get an AnonymousRegistrationClickListener that carries that mode, this
 * activity and index 0 or 1. onCreate resolves every service into lateinit fields, and the alias
 * getters return those same fields. Reading an alias before onCreate therefore throws
 * UninitializedPropertyAccessException. The toolbar's home item closes the screen.
 */
package net.zalmevex.android.intro

import actionbar.setTitleText
import actionbar.y
import app.account2.UserInteractor
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.activities.listeners.BaseActivity
import app.billing.BillingManager
import app.di.DeviceInfo
import errors.ErrorDialogs
import intro.listeners.AnonymousRegistrationClickListener
import intro.RegistrationMode
import net.zalmevex.android.R
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import onboarding.ObFlowRepository
import analytics2.AnalyticsDispatcher

class AnonymousRegistrationOverlayActivity : BaseActivity()  {
    lateinit var preferences: PreferencesNew
    lateinit var tracker: AnalyticsDispatcher
    lateinit var overlayService: BillingManager
    lateinit var modelStore: ObFlowRepository

    lateinit var inviteService: DeviceInfo
    lateinit var registrationRepository: UserInteractor
    lateinit var toolbarHelper: ErrorDialogs

    /** The fields under the names the sign-up steps read. */
    val analytic get() = tracker
    val billingRepository get() = overlayService
    val obFlowInterruptionRepository get() = modelStore
    val deviceConfigurationProvider get() = inviteService
    val userInteractor get() = registrationRepository
    val errorHandler get() = toolbarHelper
    lateinit var dataStore: DataStore

    /**
     * Returns the BaseActivity disposables container itself under this name.
     */
    val compositeDisposable get() = disposables

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // All fields are assigned before the layout and listeners are set up, so a click can rely
        // on them.
        val component = net.zalmevex.android.FamilonetApplication.fromContext(this).appComponent
        inviteService = component.deviceInfoProvider.get()
        registrationRepository = component.userInteractorProvider.get()
        // Built directly rather than taken from the component, so each activity instance has its
        // own.
        toolbarHelper = ErrorDialogs()
        dataStore = component.dataStoreProvider.get()
        // This result and the remote config result are discarded.
        component.analyticsServiceProvider.get()
        preferences = component.preferencesProvider.get()
        tracker = component.analyticsDispatcherProvider.get()
        overlayService = component.billingManagerProvider.get()
        component.remoteConfigProvider.get()
        modelStore = component.obFlowRepositoryProvider.get()

        setContentView(R.layout.activity_double_checked_registration)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The title is set to an empty string.
        supportActionBar?.setTitleText("")
        supportActionBar?.y(R.drawable.ic_close)

        // If the extra is missing or not a RegistrationMode, as? yields null and the mode falls
        // back to ONBOARDING.
        val mode =  intent.getSerializableExtra("arg-mode") as? RegistrationMode ?: RegistrationMode.ONBOARDING

        // This when is used as an expression, so it must cover every RegistrationMode. A new enum
        // value will not compile until both branches here handle it.
        findViewById<TextView>(R.id.title).setText(when (mode) {
            RegistrationMode.ONBOARDING -> R.string.quick_setup_dont_lose_dialog_title
            RegistrationMode.ANONYMOUS_USER -> R.string.quick_setup_user_exists_dialog_title
        })
        findViewById<TextView>(R.id.message).setText(when (mode) {
            RegistrationMode.ONBOARDING -> R.string.quick_setup_dont_lose_dialog_body
            RegistrationMode.ANONYMOUS_USER -> R.string.quick_setup_user_exists_dialog_body
        })

        // Index 0 is for dont_lose and index 1 for connect_account. The same mode chosen above is
        // passed on, so the listener sees the value that picked the texts.
        findViewById<View>(R.id.dont_lose).setOnClickListener(AnonymousRegistrationClickListener(mode, this, 0))
        findViewById<View>(R.id.connect_account).setOnClickListener(AnonymousRegistrationClickListener(mode, this, 1))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home item ends the activity directly and reports the event as handled.
            android.R.id.home -> {
                finish()
                return true
            }
        }
       // Any other item is left to the default handling.
       return super.onOptionsItemSelected(item)
    }
}
