/*
 * Runs the permission onboarding as a sequence of fragments swapped in one container. onCreate
 * fetches its services, builds the PermissionList navigator from remote config and shows the first
 * step, and each later showNextOnboardingStep call moves one step on. Past the last step, users
 * without premium get a contacts or paywall fragment, while premium users finish. onShown,
 * closePaywall and onHidden then choose between the upsell activity, an optional interstitial and
 * the final OnboardingFragment.
 */
package net.zalmevex.android.onboarding.permission

import app.account2.UserInteractor
import app.ads.ConsentManager
import app.ads.InterstitialAdManager
import analytics2.AnalyticsDispatcher
import analytics2.Event
import analytics2.OnboardingFlow
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import api.ApiProvider
import app.activities.listeners.BaseActivity
import app.billing.AppSession
import app.billing.BillingManager
import app.billing.PlacementInfo
import app.feature.ActionCallback
import app.onboarding.OnboardingFragment
import app.di.DeviceInfo
import dialogs.LoadingDialog
import events.trackEvent
import flow.ObFlowRepository
import flow.ObFlowState
import app.paywall3.ContactPickerFragment
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.feature.starttracking.choose_country.ChooseCountryActivity
import net.zalmevex.android.feature.starttracking.contacts.PhoneContactsPickerActivity
import net.zalmevex.android.onboarding.upsell.UpsellOnboardingActivity
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.backend.api.dto.RegisterRequest
import net.zalmevex.backend.api.interactor.AuthenticationModel
import app.onboarding3.NotificationTimesFragment
import app.onboarding2.ContactsPickerFragment
import paywall.ContactsFragment
import rx.addDisposable
import app.onboarding3.InAppReviewFragment
import app.onboarding3.OnboardingSosFragment
import app.onboarding3.PermissionList
import steps.PermissionModel
import app.onboarding3.ScheduleFragment
import app.onboarding3.SummaryFragment
import onboarding2.WelcomeFragment
import analytics.AnalyticsService
import util.ErrorDialogs
import util.UniqueIdManager

class PermissionOnboardingActivity : BaseActivity(), ActionCallback {

    /**
     * The services from here down to consentManager are assigned at the top of onCreate; reading
     * one before that throws UninitializedPropertyAccessException.
     */
    lateinit var remoteConfig: RemoteConfig

    lateinit var upsellHolder: AnalyticsService

    lateinit var analytic: AnalyticsDispatcher

    lateinit var sessionManager: UserInteractor

    lateinit var dataStore: DataStore

    lateinit var deviceConfigurationProvider: DeviceInfo

    lateinit var billingRepository: BillingManager

    lateinit var userFlowInterruption: ObFlowRepository

    lateinit var flowHolder: ErrorDialogs

    lateinit var uniqueIdManager: UniqueIdManager

    lateinit var preferencesNew: PreferencesNew

    lateinit var notificationFence: AppSession

    lateinit var interstitialAdManager: InterstitialAdManager

    lateinit var consentManager: ConsentManager

    /**
     * Created in onCreate after the services. Its currentIndex marks the step on screen, and
     * showNextOnboardingStep raises it by one per call.
     */
    lateinit var navigator: PermissionList

    /**
     * Set only by the first ad callback in closePaywall; the dismiss callbacks read it, so they
     * rely on that callback having run first.
     */
    lateinit var adHolder: LoadingDialog

    /** The spinner of the welcome screen's anonymous sign-in, while it runs. */
    var loadingDialog: LoadingDialog? = null

    /**
     * Must be set before registerUser runs, which reads the auth id with !! and throws on null.
     */
    var authenticationModel: AuthenticationModel? = null

    val compositeDisposable get() = disposables

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FamilonetApplication.from(this).appComponent.apply {
            this@PermissionOnboardingActivity.remoteConfig = remoteConfigProvider.get()
            upsellHolder = analyticsServiceProvider.get()
            analytic = analyticsDispatcherProvider.get()
            this@PermissionOnboardingActivity.sessionManager = userInteractorProvider.get()
            dataStore = dataStoreProvider.get()
            this@PermissionOnboardingActivity.deviceConfigurationProvider = deviceInfoProvider.get()
            billingRepository = billingManagerProvider.get()
            userFlowInterruption = obFlowRepositoryProvider.get()
            flowHolder = ErrorDialogs()
            this@PermissionOnboardingActivity.uniqueIdManager = uniqueIdManagerProvider.get()
            this@PermissionOnboardingActivity.preferencesNew = preferencesNewProvider.get()
            notificationFence = appSessionProvider.get()
            interstitialAdManager = interstitialAdManagerProvider.get()
            consentManager = consentManagerProvider.get()
        }

        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        setContentView(R.layout.activity_permission_onboarding)
        // Marks the shared app session's placement as Onboarding before any step, paywall
        // included, is shown.
        notificationFence.placement = PlacementInfo.Onboarding

        // The navigator has to exist before the showNextOnboardingStep call below, which reads and
        // moves its index.
        navigator = PermissionList(remoteConfig)

        preferencesNew.saveOnboardingFlow(OnboardingFlow.PERMISSIONS.value)
        showNextOnboardingStep()

        // Dark status bar icons on a light background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        consentManager.requestConsent(this)
    }

    /**
     * Advances the index before reading it. With three steps and the index going from 1 to 2,
     * steps[2] is shown; the next call gives 3, which is past the end, so the finishing branch
     * runs.
     */
    fun showNextOnboardingStep() {
        val index = navigator.currentIndex + 1
        navigator.currentIndex = index
        val steps = navigator.steps
        val onBoardingStep = if (index < steps.size) steps[index] else null

        if (onBoardingStep != null) {
            when (onBoardingStep) {
                PermissionModel.NOTIFICATIONS -> showFragment(NotificationTimesFragment())
                PermissionModel.INAPP_REVIEW -> showFragment(WelcomeFragment())
                PermissionModel.SCHEDULE_EXACT_ALARM -> showFragment(ScheduleFragment())
                PermissionModel.BATTERY -> showFragment(InAppReviewFragment())
                PermissionModel.SOS -> showFragment(OnboardingSosFragment())
                PermissionModel.DEBRIEF -> showFragment(SummaryFragment())
            }
        } else {
            // Past the last step: users without premium go to a contacts or paywall screen, and
            // premium users finish directly.
            if (!billingRepository.hasPremium()) {
                if (remoteConfig.adsConfig().onboardingInterstitial.enable) {
                    // Loads the ad now so that closePaywall can show it later.
                    interstitialAdManager.loadAd()
                }

                val universalPaywallModel = remoteConfig.universalPaywall

                val singlePlan = universalPaywallModel.twoPlansWithIntroAndOtherPlans
                // Comparing with true treats a missing config as disabled.
                val isTwoPlanPaywall = singlePlan?.enabled == true

                val otherPlansPaywall = universalPaywallModel.otherPlansPaywallWithoutLinks
                val isOtherPlansPaywallEnabled = otherPlansPaywall?.enabled == true

                // The two-plan paywall wins when both flags are on; when neither is on,
                // ContactsFragment is the fallback.
                when {
                    isTwoPlanPaywall -> showFragment(ContactPickerFragment())
                    isOtherPlansPaywallEnabled -> showFragment(ContactsPickerFragment())
                    else -> showFragment(ContactsFragment())
                }
            } else {
                onHidden()
            }
        }
    }

    /**
     * allowStateLoss lets a commit made after the state was saved go through instead of throwing,
     * though the change can be lost on restore. The fades apply to enter and exit only, not to
     * popping.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.commit(allowStateLoss = true) {
            setCustomAnimations(R.anim.fade_in, R.anim.fade_out, 0, 0)
            replace(R.id.fragmentContainer, fragment)
        }
    }

    /**
     * Marks onboarding as completed first, then puts OnboardingFragment in the container with its
     * isOnboarding argument set to true.
     */
    override fun onHidden() {
        preferencesNew.setOnboardingCompleted()
        supportFragmentManager.commit(allowStateLoss = true) {
            setCustomAnimations(R.anim.fade_in, R.anim.fade_out, 0, 0)
            replace(R.id.fragmentContainer, OnboardingFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isOnboarding", true)
                }
            })
        }
    }

    /**
     * Without premium and with the onboarding interstitial enabled, the ad comes before onHidden.
     * Of the six callbacks, the first opens a LoadingDialog kept in adHolder, the second and the
     * last dismiss it, and the three in between each continue to onHidden.
     */
    fun closePaywall() {
        Logger2.debug("[FO] PermissionOnboardingActivity closePaywall called")

        val next = { onHidden() }

        if (!billingRepository.hasPremium() && remoteConfig.adsConfig().onboardingInterstitial.enable) {
            interstitialAdManager.showAd(
                this,
                { adHolder = LoadingDialog(this).also { it.show() } },
                { adHolder.dismiss() },
                { next() },
                { next() },
                { next() },
                { adHolder.dismiss() }
            )
        } else {
            next()
        }
    }

    /**
     * Premium users with the in-app upsell enabled get the flow state reset to NONE, the event
     * tracked and onboarding marked completed, then go to UpsellOnboardingActivity without this
     * activity finishing. Everyone else goes through closePaywall, which sends premium users to
     * onHidden without an ad.
     */
    override fun onShown() {
        Logger2.debug("[FO] PermissionOnboardingActivity congratsNext called")

        if (billingRepository.hasPremium() && remoteConfig.inAppUpsellOnboarding().enabled) {
            userFlowInterruption.setState(ObFlowState.NONE)
            trackBoardingPass()
            preferencesNew.setOnboardingCompleted()
            Logger2.tag("Navigation").info(
                "Going to uplsell")
            val upsellIntent = Intent(this, UpsellOnboardingActivity::class.java)
            upsellIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            this.startActivity(upsellIntent)
        } else {
            closePaywall()
        }
    }

    fun trackBoardingPass() {
        if (billingRepository.hasPremium()) {
            trackEvent("onboarding_boarding_pass", null, analytic)
        } else {
            trackEvent("onboarding_boarding_pass_free", null, analytic)
        }
    }

    /**
     * An empty body without a call to super makes the back button do nothing here.
     */
    override fun onBackPressed() {
    }

    /**
     * Passes the result to each top-level fragment, including results of the pickers started below
     * with codes 10005 and 10003.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        with(supportFragmentManager) {
            this.fragments.forEach {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request 19555 the outcome is read from NotificationManager rather than from
        // grantResults, and the popup answer is tracked as granted or not_granted.
        if(requestCode == 19555){
            val notificationManager = getSystemService(NotificationManager::class.java)!!
            // areNotificationsEnabled exists only from API 24, so on older versions the answer
            // counts as granted.
            val isNotificationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationManager.areNotificationsEnabled()
            } else {
                true
            }
            if(isNotificationEnabled){
                analytic.track(
                    Event("notification_popup_pressed", mapOf("answer" to "granted"))
                )
            }else{
                analytic.track(
                    Event("notification_popup_pressed", mapOf("answer" to "not_granted"))
                )
            }
        }
        // Every fragment receives every permission result, whatever the request code.
        with(supportFragmentManager) {
            this.fragments.forEach {
                it.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Builds the registration from the auth id, device and network details and the arg-email
     * extra, which may be null; the last two arguments are null. Only a success callback is given,
     * and it records the registration on the application before moving to the next step.
     */
    fun registerUser() {
        val application = FamilonetApplication.from(this)
        val email = intent.getStringExtra("arg-email")
        val deviceInfo = deviceConfigurationProvider
        val registerRequest = RegisterRequest(
            authenticationModel?.getAuthId()!!,
            deviceInfo.getDeviceId(),
            email,
            uniqueIdManager.getUniqueId(),
            DeviceInfo.getLanguage(),
            DeviceInfo.getRegion(),
            DeviceInfo.getTimeZone(),
            deviceInfo.getNetworkOperatorName2(),
            deviceInfo.getMobileCountryCode(),
            deviceInfo.getMobileNetworkCode(),
            null,
            null
        )
        compositeDisposable.addDisposable(
            ApiProvider.from(this).backendApi().register(
                registerRequest,
                { response ->
                    application.onRegistered(registerRequest, response)
                    showNextOnboardingStep()
                }
            )
        )
    }

    /**
     * The picker's result comes back through onActivityResult under code 10005 and is passed on to
     * the fragments.
     */
    fun openContactsPicker() {
        val fullscreenIntent = Intent(this, PhoneContactsPickerActivity::class.java)
        startActivityForResult(fullscreenIntent, 10005)
    }

    /**
     * The country chooser's result comes back the same way, under code 10003.
     */
    fun openCountryChooser() {
        val intent = Intent(this, ChooseCountryActivity::class.java)
        startActivityForResult(intent, 10003)
    }
}
