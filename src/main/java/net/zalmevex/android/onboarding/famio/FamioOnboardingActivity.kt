/*
 * Hosts the onboarding flow: onCreate resolves its dependencies from the application component,
 * marks the notification fence as Onboarding, and builds an OnboardingNavigator that shows the
 * first step in the layout's container. The FamioActions and OnboardingListener callbacks mostly
 * hand work to the navigator and its user-flow tracker, and the back button chooses an action from
 * the current FlowStep. Permission and activity results are passed on to every attached fragment.
 * Anonymous authentication and registration go through the API client, and their disposables are
 * added to compositeDisposable. Every lateinit field except sessionHelper is assigned in onCreate,
 * so the callbacks depend on onCreate having run first.
 */
package net.zalmevex.android.onboarding.famio

import core.BillingRepository
import core.FenceState
import core.NotificationFence
import account.AccountStore
import service.ActivityUtils
import service.ServiceProvider
import common.Disposables
import base.BaseActivity
import interaction.SuccessAnalyticsTracker
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import session.SessionHelper
import actions.FamioActions
import device.DeviceConfigurationProvider
import flow.FlowStep
import flow.UserFlowInterruption
import flow.OnboardingListener
import navigation.OnboardingNavigator
import navigation.requestNotificationPermission
import join.JoinFragment
import register.RegisterResponseHandler
import auth.AuthenticateResponseHandler
import identity.StateTracker
import identity.UniqueIdManager
import di.AppComponent
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest
import net.zalmevex.backend.api.dto.RegisterRequest
import net.zalmevex.backend.api.interactor.AuthenticationModel

class FamioOnboardingActivity : BaseActivity(), FamioActions, OnboardingListener {

	/**
	 * Reading any of these before onCreate assigns it throws UninitializedPropertyAccessException.
	 */
	lateinit var remoteConfig: RemoteConfig
	lateinit var interactionLogger: SuccessAnalyticsTracker
	lateinit var analytic: AnalyticsTracker
	lateinit var accountStore: AccountStore
	lateinit var dataStore: DataStore
	lateinit var deviceConfigurationProvider: DeviceConfigurationProvider
	lateinit var billingRepository: BillingRepository
	lateinit var userFlowInterruption: UserFlowInterruption
	lateinit var stateTracker: StateTracker
	lateinit var uniqueIdManager: UniqueIdManager
	lateinit var preferencesNew: PreferencesNew
	lateinit var notificationFence: NotificationFence
	lateinit var navigator: OnboardingNavigator

	/**
	 * Only authenticateAnonymously assigns this, not onCreate.
	 */
	lateinit var sessionHelper: SessionHelper
	/**
	 * registerUser requires this to be set, with a non-null authId, before it is called.
	 */
	var authenticationModel: AuthenticationModel? = null

	companion object {
		const val initialCode = 0
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val appComponent: AppComponent = FamilonetApplication.from(this).appComponent
		this.remoteConfig = appComponent.remoteConfigProvider.get()
		this.interactionLogger = appComponent.successAnalyticsTrackerProvider.get()
		this.analytic = appComponent.analyticsTrackerProvider.get()
		this.accountStore = appComponent.accountStoreProvider.get()
		this.dataStore = appComponent.dataStoreProvider.get()
		this.deviceConfigurationProvider = appComponent.deviceConfigProvider.get()
		this.billingRepository = appComponent.billingRepositoryProvider.get()
		this.userFlowInterruption = appComponent.userFlowInterruptionProvider.get()
		// A new StateTracker is built for each activity instance rather than taken from the
		// component.
		this.stateTracker = StateTracker()
		this.uniqueIdManager = appComponent.uniqueIdManagerProvider.get()
		this.preferencesNew = appComponent.preferencesNewProvider.get()
		appComponent.configValuesProvider.get()
		this.notificationFence = appComponent.notificationFenceProvider.get()
		// FLAG_LAYOUT_NO_LIMITS lets the window draw outside the normal screen bounds, including
		// behind the system bars.
		window.setFlags(
			WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
			WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
		)

		setContentView(R.layout.famio_onboarding_activity)
		notificationFence.state = FenceState.Onboarding
		val container = findViewById<FrameLayout>(R.id.onboarding_container)
        // The navigator needs the container from the inflated layout, so it must be built after
        // setContentView.
        navigator = OnboardingNavigator(
			activity = this,
			remoteConfig = remoteConfig,
			userFlow = userFlowInterruption,
			container = container,
			analytics = analytic,
			billing = billingRepository,
			preferencesNew = preferencesNew
		)

		navigator.navigateNext()

		val fentenoConfig = navigator.remoteConfig.fentenoConfig()
		// The startup flow runs when no config exists or when it is enabled. For example, a null
		// config runs it, and enable = false skips it.
		if (fentenoConfig == null || fentenoConfig.enable) {
			// lifecycleScope cancels this coroutine when the activity is destroyed.
			lifecycleScope.launch(Dispatchers.Main) {
				navigator.userFlowInterruption.startupFlow(navigator)
			}
		}

		// Inside this API 33+ branch both inner version checks pass, so the value is always
		// areNotificationsEnabled().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			val isNotificationEnabled =
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					val compatAreNotificationsEnabled =
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							(getSystemService(NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
						} else {
							true
						}
					compatAreNotificationsEnabled
				} else {
					true
				}
			if (isNotificationEnabled.not()) {
				// This runs on Dispatchers.IO in a new scope that is not bound to the activity
				// lifecycle.
				CoroutineScope(Dispatchers.IO).launch {
					requestNotificationPermission(this@FamioOnboardingActivity)
				}
			}
		}
	}

	@SuppressLint("NewApi")
	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		when (requestCode) {
			// notification permission request
			19555 -> {
				val eventMap = mutableMapOf<String, String>()
				eventMap["ob_type"] = preferencesNew.onboardingFlow
				// The answer is read again from NotificationManager instead of from grantResults.
				// If the user allowed notifications, "answer" is "granted".
				val isNotificationEnabled =
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						val compatAreNotificationsEnabled =
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								(getSystemService(NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
							} else {
								true
							}
						compatAreNotificationsEnabled
					} else {
						true
					}
				eventMap["answer"] =
					if (isNotificationEnabled) {
						"granted"
					} else {
						"not_granted"
					}
				analytic.trackEvent(AnalyticsEvent.NOTIFICATION_POPUP_PRESSED, eventMap)
			}
		}
		// Every attached fragment receives every result, whatever the request code, so each
		// fragment must filter by its own code.
		for (fragment in supportFragmentManager.fragments) {
			fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
		}
	}

	/**
	 * The primary and secondary actions behave the same way: both dismiss the navigator.
	 */
	override fun onPrimaryAction() {
		navigator.dismiss()
	}

	override fun onSecondaryAction() {
		navigator.dismiss()
	}

	override fun onNavigateBack() {
		navigator.navigateBack()
	}

	override fun onNavigateNext() {
		navigator.navigateNext()
	}

	override fun onDismissed() {

	}

	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// Results are forwarded to each attached fragment, so a fragment that started a request
		// through this activity still receives the reply.
		for (fragment in supportFragmentManager.fragments) {
			fragment.onActivityResult(requestCode, resultCode, data)
		}
	}

	/**
	 * Authenticates with only the device id. AuthenticateResponseHandler handles the reply, and
	 * the subscription is kept in the inherited compositeDisposable.
	 */
	override fun authenticateAnonymously() {
		sessionHelper = SessionHelper.create(this)

		val disposable = ServiceProvider.from(this)
			.apiClient()
			.authenticate(
				AuthenticateAnonymousRequest(deviceConfigurationProvider.deviceId),
				AuthenticateResponseHandler(this, 27)
			)
		Disposables.add(compositeDisposable, disposable)
	}

	fun registerUser() {
		val familonetApplication =
			FamilonetApplication.from(this)
		val arguments = intent
		// If the intent has no "arg-email" extra, email is null and is sent as null in the
		// request.
		val email = arguments.getStringExtra("arg-email")

		// Throws NullPointerException if authenticationModel or its authId is null.
		val userId = authenticationModel?.let {
			it.authId
		}!!
		val deviceId = deviceConfigurationProvider.deviceId
		val uniqueId = uniqueIdManager.get()
		val language = DeviceConfigurationProvider.getLanguage()
		val region = DeviceConfigurationProvider.getRegion()
		val timezone = DeviceConfigurationProvider.getTimeZone()
		val appVersionName = deviceConfigurationProvider.appVersion()
		val appOS = deviceConfigurationProvider.osVersion()
		val appDeviceName = deviceConfigurationProvider.deviceModel()
		// The request combines the auth id, device identifiers and locale details; its last two
		// arguments are always null here.
		val request = RegisterRequest(
			userId,
			deviceId,
			email,
			uniqueId,
			language,
			region,
			timezone,
			appVersionName,
			appOS,
			appDeviceName,
			null,
			null
		)
		val client = ServiceProvider.from(this).apiClient()
		// RegisterResponseHandler receives both the request and the application to process the
		// reply.
		val disposable = client.register(
			request,
			RegisterResponseHandler(this, request, familonetApplication, 10)
		)
		Disposables.add(compositeDisposable, disposable)
	}

	/**
	 * Starts email onboarding on top of this activity without finishing it.
	 */
	override fun openEmailOnboarding() {
		navigator.activity.startActivity(
			Intent(
				navigator.activity,
				OnboardingEmailActivity::class.java
			)
		)
	}

	/**
	 * The flow step is advanced before the fragment swap, so a back press during the transition
	 * already sees ONBOARDING_JOIN.
	 */
	override fun showJoinFragment() {
		navigator.userFlowInterruption.advance(FlowStep.ONBOARDING_JOIN)
		val transaction = supportFragmentManager.beginTransaction()

		transaction.setCustomAnimations(
			R.anim.open_enter,
			R.anim.open_exit
		)

		// This replaces into R.id.container, not the navigator's onboarding_container.
		// commitAllowingStateLoss lets the commit happen after onSaveInstanceState, at the cost of
		// possibly losing this fragment state.
		transaction.replace(R.id.container, JoinFragment())
			.commitAllowingStateLoss()
	}

	/**
	 * finishAffinity closes this activity and the ones below it in the task, so the map activity
	 * is left as the remaining screen.
	 */
	override fun finishToMap() {
		navigator.userFlowInterruption.advance(FlowStep.MAP)
		ActivityUtils.startMapActivity(navigator.activity)
		navigator.activity.finishAffinity()
	}

	/**
	 * super.onBackPressed is never called, so steps without a branch ignore back. For example,
	 * NOTIFICATION skips the step and ONBOARDING_JOIN closes the task.
	 */
	override fun onBackPressed() {
		when (navigator.userFlowInterruption.getState()) {
			FlowStep.ONBOARDING_EMAIL -> {
				navigator.previousStep()
			}

			FlowStep.ONBOARDING_JOIN -> {
				navigator.activity.finishAffinity()
			}

			FlowStep.NOTIFICATION -> {
				navigator.skipStep()
			}

			FlowStep.GOOGLE_SIGN_IN -> {
				navigator.finishStep()
			}

			FlowStep.MAP -> {
				navigator.activity.finishAffinity()
			}

			else -> {

			}
		}
	}

	/**
	 * Takes the same steps as finishToMap: record MAP, start the map, close the task's earlier
	 * activities.
	 */
	override fun finishToMapAlt() {
		navigator.userFlowInterruption.advance(FlowStep.MAP)
		ActivityUtils.startMapActivity(navigator.activity)
		navigator.activity.finishAffinity()
	}
}
