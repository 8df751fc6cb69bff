/*
 * Drives the onboarding screen sequence inside one fragment container, choosing each next screen
 * from the stored account list, the step recorded in userFlowInterruption, notification settings
 * and the subscription state. Fragments and the paywall report back through the listener and
 * callback overrides, and several of them funnel into routeNextScreen, which either authenticates
 * anonymously and registers the device when no account exists or picks the paywall, place-alerts,
 * share/invite or map screen. The recorded step is the shared state: most show methods write it
 * before swapping the fragment, and routing reads it afterwards. onCreate must resolve every
 * lateinit dependency before any of this runs, and onDestroy disposes the subscriptions it opened.
 */
package net.zalmevex.android.onboarding

import services.BillingRepository
import services.CheckoutViewModel
import services.NotificationFence
import services.NotificationSource
import fenteno.FentenoPresentations
import tracking.SuccessAnalyticsTracker
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import analytics.CustomEvent
import schedulers.AndroidSchedulers
import auth.AuthCredentials
import device.DeviceRegistrar
import accounts.AccountHelper
import helpers.ApplicationHelper
import helpers.MapNavigator
import rx.addDisposable
import base.BaseActivity
import subscribers.Subscription
import flow.OnboardingCallbacks
import flow.OnboardingStep
import flow.UserFlowInterruption
import flow.initPurchasely
import flow.preloadPaywall
import flow.showPurchaselyPaywall
import listeners.OnboardingListener
import config.DeviceConfigurationProvider
import navigation.NavigationHelper
import navigation.UniqueIdManager
import features.FeatureFlags
import paywall.UniversalPaywallFragment
import screens.MapFragment
import screens.MapPaywallFragment
import screens.StripeCheckoutFragment
import share.PaywallFragment
import placealerts.PlaceAlertsFragment
import welcome.GetStartedFragment
import join.JoinFragment
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.FamilonetPreferencesNew
import net.zalmevex.android.persistance.FamilonetPreferencesNew_Factory
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest
import net.zalmevex.backend.api.dto.RegisterRequest
import net.zalmevex.backend.api.interactor.AuthenticationModel
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import io.fenteno.ext.Fenteno
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import kotlin.Pair

class OnboardingActivity : BaseActivity(), OnboardingListener, OnboardingCallbacks {
	/**
	 * Opened in onCreate and disposed in onDestroy; fentenoDisposable stays null when the Fenteno
	 * config is missing or disabled.
	 */
	private var stripeDisposable: Subscription? = null
	private var fentenoDisposable: Subscription? = null
	private lateinit var stripe: CheckoutViewModel

	lateinit var remoteConfig: RemoteConfig

	lateinit var sessionStore: SuccessAnalyticsTracker

	lateinit var analytic: AnalyticsTracker

	lateinit var deviceRegistrar: DeviceRegistrar

	lateinit var dataStore: DataStore

	lateinit var deviceConfigurationProvider: DeviceConfigurationProvider

	lateinit var billingRepository: BillingRepository

	lateinit var userFlowInterruption: UserFlowInterruption

	private lateinit var navigationHelper: NavigationHelper

	lateinit var uniqueIdManager: UniqueIdManager

	lateinit var familonetPreferencesNew: FamilonetPreferencesNew

	lateinit var featureFlags: FeatureFlags

	lateinit var notificationFence: NotificationFence

	private var authCredentials: AuthCredentials? = null
	private var fragmentContainer: FrameLayout? = null
	private var fentenoReady = false
	/**
	 * Makes the paywall-shown analytics go out at most once per activity instance; onCreate resets
	 * it to false.
	 */
	private var paywallEventsSent = false

	/**
	 * Filled by the anonymous authentication callback in routeNextScreen and read by
	 * registerDevice, so registration only runs after that call has answered.
	 */
	private var authenticationModel: AuthenticationModel? = null
	/**
	 * Adds rather than replaces, so this becomes the base fragment that the later replace calls
	 * swap out; allowStateLoss lets the commit go through even after the activity state was saved.
	 */
	override fun showGetStarted() {
		analytic.track(AnalyticsEvent.ONBOARDING_STARTED)
		analytic.track(CustomEvent("get_started_screen_shown", mapOf("ob_type" to ApplicationHelper.settings(this).getOnboardingFlow())))
		supportFragmentManager.commit(allowStateLoss = true) {
			add(R.id.onboarding_fragment_container, GetStartedFragment())
		}
	}

	/**
	 * Records ONBOARDING_JOIN, a step routeNextScreen has no branch for, so routing from here
	 * falls through to the notification check.
	 */
	override fun showJoinScreen() {
		userFlowInterruption.setStep(OnboardingStep.ONBOARDING_JOIN)
		supportFragmentManager.commit(allowStateLoss = true) {
			setCustomAnimations(R.anim.slide_in, R.anim.slide_out, 0, 0)
			replace(R.id.onboarding_fragment_container, JoinFragment())
		}
	}

	/**
	 * Records PLACE_ALERTS so the next routing pass opens the paywall, unless a pseudo login after
	 * invite is active.
	 */
	fun showPlaceAlertsScreen() {

		userFlowInterruption.setStep(OnboardingStep.ONBOARDING_PLACE_ALERTS)
		supportFragmentManager.commit(allowStateLoss = true) {
			setCustomAnimations(R.anim.slide_in, R.anim.slide_out, 0, 0)
			replace(R.id.onboarding_fragment_container, PlaceAlertsFragment())
		}
	}


	/**
	 * Subscribed users skip the purchase paywall and go to showPaywallFragment, which shows the
	 * map screen flagged for onboarding.
	 */
	private fun showPaywall() {
		if (billingRepository.isSubscribed()) {
			showPaywallFragment()
			return
		}
		userFlowInterruption.setStep(OnboardingStep.PAYWALL_SCREEN)

		// The external paywall path needs both the ready flag and the container view; otherwise a
		// fragment paywall is chosen from remote config.
		if (fentenoReady && fragmentContainer != null) {
			val fentenoConfig = remoteConfig.fentenoConfig()
			// A missing config or placement id falls back to an empty id, which then finds no
			// presentation and yields an empty A/B variant in the analytics.
			val onboardingPlacementId = fentenoConfig?.onboardingPlacemntId.orEmpty()

			val presentation = FentenoPresentations.presentations[onboardingPlacementId]
			val abVariationId = presentation?.abTestId.orEmpty()

			// Paywall-shown analytics are only sent on the first presentation.
			val paywallAnalytics = mutableMapOf<String, String>()
			if (!paywallEventsSent) {
				paywallEventsSent = true

				paywallAnalytics["placement_id"] = onboardingPlacementId
				paywallAnalytics["ab_test_variant"] = abVariationId
				paywallAnalytics["placement"] = "onboarding"
				analytic.track(AnalyticsEvent.FENTENO_PREMIUM_SHOWN, paywallAnalytics)

				val commonProperties = LinkedHashMap<String, String>()
				commonProperties["placement"] = "onboarding"
				// The lowercased keys and values come out as "type" = "fenteno", next to
				// "placement" = "onboarding".
				commonProperties["Type".lowercase()] = "fenteno".lowercase()

				analytic.track(AnalyticsEvent.PAYWALL_SCREEN_SHOWN, commonProperties)
			}

			// Launched in lifecycleScope, so the coroutine is cancelled if the activity is
			// destroyed before it runs.
			lifecycleScope.launch(Dispatchers.Main) {
				showPurchaselyPaywall(
					this@OnboardingActivity,
				)
			}
		} else {
			analytic.track(AnalyticsEvent.PAYWALL_ONBOARD_SHOWN)

			supportFragmentManager.commit(allowStateLoss = true) {
				setCustomAnimations(R.anim.slide_in, R.anim.slide_out, 0, 0)
				val universalPaywall = remoteConfig.getUniversalPaywall()
				// The first matching branch wins: trigger paywall, then map paywall, then stripe
				// checkout, then the universal fallback. For example, trigger flags off and map
				// paywall enabled with obEnabled yields MapPaywallFragment; stripe checkout also
				// needs the checkout view model to report availability.
				val fragment: Fragment = when {
					universalPaywall.triggerPaywall.enabled && universalPaywall.triggerPaywall.obEnabled -> UniversalPaywallFragment()
					universalPaywall.mapPaywall.enabled && universalPaywall.mapPaywall.obEnabled -> MapPaywallFragment()
					remoteConfig.isStripeCheckoutEnabled() && stripe.isAvailable -> StripeCheckoutFragment()
					else -> UniversalPaywallFragment()
				}
				replace(R.id.onboarding_fragment_container, fragment)
			}
		}
	}

	/**
	 * Reached from routing, the permission result and the map/skip callbacks; each path marks
	 * onboarding completed in settings before the map opens.
	 */
	private fun showMap() {
		ApplicationHelper.settings(this).setOnboardingCompleted()
		userFlowInterruption.setStep(OnboardingStep.MAP)
		MapNavigator.openMap(this)
	}


	/**
	 * Second half of the anonymous sign-up started in routeNextScreen: builds the registration
	 * from the authentication id, device data and the optional email extra (null when the intent
	 * lacks it), then routes again once the backend answers.
	 */
	private fun registerDevice() {
		val application = FamilonetApplication.from(this)

		val email = intent.getStringExtra("arg-email")
		val registerRequest = RegisterRequest(
			authenticationModel?.authId!!,
			deviceConfigurationProvider.deviceId,
			email,
			uniqueIdManager.uniqueId(),
			DeviceConfigurationProvider.getLanguage(),
			DeviceConfigurationProvider.getRegion(),
			DeviceConfigurationProvider.getTimeZone(),
			deviceConfigurationProvider.mobile,
			deviceConfigurationProvider.model,
			deviceConfigurationProvider.osVersion,
			null,
			null,
		)
		compositeDisposable.addDisposable(
			ApplicationHelper.apiProvider(this)
				.api()
				.register(registerRequest) { registerResponse ->
					application.onUserRegistered(registerResponse, registerRequest)
					// Routes again after the registration has been handed to the application; the
					// next pass re-reads the account list.
					routeNextScreen()
				}
		)
	}

	override fun onAccountReady() {
		routeNextScreen()
	}

	override fun onRetryRouting() {
		routeNextScreen()
	}

	override fun onPaywallClosed() {
		trackPaywallAndContinue()
	}

	override fun onPaywallSkipped() {
		trackPaywallAndContinue()
	}

	/**
	 * Shared by the close and skip callbacks and by the subscription watcher from onCreate.
	 * Boarding-pass events are sent only while the recorded step is PAYWALL_SCREEN, split by
	 * whether the user is subscribed, and each carries the onboarding flow type as ob_type.
	 */
	private fun trackPaywallAndContinue() {
		ApplicationHelper.settings(this).setOnboardingCompleted()

		val map: MutableMap<String, Any> = HashMap()
		map["ob_type"] = ApplicationHelper.settings(this).getOnboardingFlow()
		if (userFlowInterruption.step == OnboardingStep.PAYWALL_SCREEN) {
			if (billingRepository.isSubscribed()) {
				analytic.track(AnalyticsEvent.ONBOARDING_BOARDING_PASS, map)
			} else {
				analytic.track(AnalyticsEvent.ONBOARDING_BOARDING_PASS_FREE, map)
			}
		}

		routeNextScreen()
	}

	/**
	 * With no account, it starts anonymous authentication and waits for the callback. With an
	 * account, a pseudo login after invite plus enabled notifications goes straight to the map;
	 * otherwise the recorded step decides: SHARE_INVITE opens the map, PLACE_ALERTS without pseudo
	 * login opens the paywall, PAYWALL_SCREEN moves to the share/invite fragment, and any other
	 * step opens the paywall when notifications are enabled or the place-alerts screen when they
	 * are not.
	 */
	private fun routeNextScreen() {
		// isActive is not declared here; when it is false, callbacks arriving at this point change
		// nothing.
		if (!isActive) return

		val accounts = AccountHelper.getAccountsByType(this)

		if (accounts.size == 0) {
			authCredentials = AuthCredentials.from(this)
			compositeDisposable.addDisposable(
				ApplicationHelper.apiProvider(this@OnboardingActivity)
					.api()
					.authenticateAnonymous(
						AuthenticateAnonymousRequest(deviceConfigurationProvider.deviceId),
					) { authModel ->
						authenticationModel = authModel
						registerDevice()
					}
			)
		} else {
			if (familonetPreferencesNew.isPseudoLoginAfterInvite()) {
				// Below API 24 there is no areNotificationsEnabled call here, so older versions
				// count as granted.
				val notificationsGranted = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					val notificationManager = getSystemService(android.app.NotificationManager::class.java)
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
						notificationManager.areNotificationsEnabled()
					} else {
						true
					}
				} else {
					true
				}

				if (notificationsGranted) {
					showMap()
					return
				}
			}
			if (userFlowInterruption.step == OnboardingStep.ONBOARDING_SHARE_INVITE) {
				showMap()
			} else if (
				userFlowInterruption.step == OnboardingStep.ONBOARDING_PLACE_ALERTS &&
				!familonetPreferencesNew.isPseudoLoginAfterInvite()
			) {
				showPaywall()
			} else {
				if (userFlowInterruption.step == OnboardingStep.PAYWALL_SCREEN) {
					// The step moves on before the fragment swaps, so the next routing pass takes
					// the SHARE_INVITE branch and opens the map.
					userFlowInterruption.setStep(OnboardingStep.ONBOARDING_SHARE_INVITE)
					supportFragmentManager.commit(allowStateLoss = true) {
						setCustomAnimations(R.anim.slide_in, R.anim.slide_out, 0, 0)
						replace(R.id.onboarding_fragment_container, PaywallFragment())
					}
				} else {
					// Same rule as above: below API 24 notifications count as enabled, so the
					// paywall opens directly without the place-alerts screen.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
						val notificationManager = getSystemService(android.app.NotificationManager::class.java)
						val granted = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
							notificationManager.areNotificationsEnabled()
						} else {
							true
						}
						if (granted) {
							showPaywall()
						} else {
							showPlaceAlertsScreen()
						}
					} else {
						showPaywall()
					}
				}
			}
		}
	}
	override fun onMapRequested() = showMap()

	/**
	 * Used for already-subscribed users: starts preloading the paywall in the background, records
	 * PAYWALL_SCREEN and shows the map fragment with isOnboarding set, so trackPaywallAndContinue
	 * and routing treat it as the paywall step.
	 */
	override fun showPaywallFragment() {
		lifecycleScope.launch(Dispatchers.Main) {
			preloadPaywall(this@OnboardingActivity)
		}
		userFlowInterruption.setStep(OnboardingStep.PAYWALL_SCREEN)
		supportFragmentManager.commit(allowStateLoss = true) {
			setCustomAnimations(R.anim.slide_in, R.anim.slide_out, 0, 0)
			replace(
				R.id.onboarding_fragment_container,
				MapFragment().apply {
					arguments = Bundle().apply {
						putBoolean("isOnboarding", true)
					}
				},
			)
		}
	}

	override fun openEmailSignup() {
		startActivity(Intent(this, OnboardingEmailActivity::class.java))
	}

	override fun onSkipToMap() {
		showMap()
	}

	/**
	 * Left empty, so the back button neither leaves onboarding nor pops fragments.
	 */
	@Deprecated("Deprecated in Java")
	override fun onBackPressed() {}

	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Each attached fragment gets the same result, whichever one started the request.
		for (fragment in supportFragmentManager.fragments) {
			fragment.onActivityResult(requestCode, resultCode, data)
		}
	}

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		// Every lateinit dependency is pulled from the application component here; the other
		// methods read these fields and would throw if called before this runs.
		val appComponent = FamilonetApplication.from(this).appComponent
		stripe = appComponent.checkoutViewModel.get()
		remoteConfig = appComponent.remoteConfig.get()
		sessionStore = appComponent.sessionStore.get()
		analytic = appComponent.analyticsTracker.get()
		deviceRegistrar = appComponent.deviceRegistrar.get()
		dataStore = appComponent.dataStore.get()
		deviceConfigurationProvider = appComponent.deviceConfigurationProvider.get()
		billingRepository = appComponent.billingRepository.get()
		userFlowInterruption = appComponent.userFlowInterruption.get()
		navigationHelper = NavigationHelper()
		uniqueIdManager = appComponent.uniqueIdManager.get()
		familonetPreferencesNew = FamilonetPreferencesNew_Factory.newInstance(appComponent.context)
		featureFlags = appComponent.featureFlags.get()
		notificationFence = appComponent.notificationFence.get()
		setContentView(R.layout.onboarding_activity)
		paywallEventsSent = false
		userFlowInterruption.setStep(OnboardingStep.ONBOARDING_WELCOME_SCREEN)
		if (userFlowInterruption.step === OnboardingStep.ONBOARDING_PLACE_ALERTS) {
			showPlaceAlertsScreen()
		} else if (userFlowInterruption.step === OnboardingStep.PAYWALL_SCREEN) {
			showPaywall()
		} else if (userFlowInterruption.step === OnboardingStep.ONBOARDING_SHARE_INVITE) {
			showPaywall()
		} else {
			showGetStarted()
		}
		notificationFence.source = NotificationSource.Onboarding
		// Reacts to checkout success: only true values pass, and distinctUntilChanged keeps
		// repeated true values from pushing the join screen twice in a row.
		stripeDisposable = stripe.stripeStateFlow
			.toFlowable()
			.filter { paymentSucceeded -> paymentSucceeded }
			.distinctUntilChanged()
			.subscribe {
				supportFragmentManager.commit(allowStateLoss = true) {
					setCustomAnimations(R.anim.slide_in, R.anim.slide_out, 0, 0)
					replace(R.id.onboarding_fragment_container, JoinFragment())
				}
			}

		if (familonetPreferencesNew.isPseudoLoginAfterInvite()) {
			analytic.track(AnalyticsEvent.WIFEY_WELCOME_SHOWN)
			analytic.track(CustomEvent("get_started_screen_shown", mapOf("ob_type" to ApplicationHelper.settings(this).getOnboardingFlow())))
		}
		fragmentContainer = findViewById(R.id.container)
		val fentenoConfig = remoteConfig.fentenoConfig()
		if (fentenoConfig != null && fentenoConfig.enable) {
			// Watches for a purchase made during onboarding: skip(1) drops the first emitted
			// state, take(1) reacts to the first later true value only, and errors are swallowed.
			// A purchase thus continues onboarding the same way closing the paywall does.
			fentenoDisposable = billingRepository.subscriptionState()
				.observeOn(AndroidSchedulers.mainThread())
				.skip(1)
				.filter { isSubscribed -> isSubscribed }
				.take(1)
				.subscribe({ trackPaywallAndContinue() }, { /* ignore */ })
		}
		val fentenoConfig2 = remoteConfig.fentenoConfig()
		// Unlike the watcher above and the close in onDestroy, this also runs when no Fenteno
		// config is present.
		if (fentenoConfig2 == null || fentenoConfig2.enable) {
			lifecycleScope.launch(Dispatchers.Main) {
				initPurchasely(this@OnboardingActivity)
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		stripeDisposable?.dispose()
		fentenoDisposable?.dispose()

		val fentenoConfig = remoteConfig.fentenoConfig()
		// Fenteno is closed only when its config is present and enabled.
		if (fentenoConfig != null && fentenoConfig.enable) Fenteno.close()
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<String>,
		grantResults: IntArray,
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Only this request code is handled. After recording whether notifications ended up
		// enabled, pseudo-login users go to the map and everyone else to the paywall.
		if (requestCode == 19555) {
			val notificationsGranted = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				val notificationManager = getSystemService(android.app.NotificationManager::class.java)
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
					notificationManager.areNotificationsEnabled()
				} else {
					true
				}
			} else {
				true
			}

			if (notificationsGranted) {
				analytic.track(AnalyticsEvent.NOTIFICATION_POPUP_PRESSED,
					Pair("answer", "granted"))
			} else {
				analytic.track(AnalyticsEvent.NOTIFICATION_POPUP_PRESSED,
					Pair("answer", "not_granted"))
			}
			if (ApplicationHelper.settings(this).isPseudoLoginAfterInvite) {
				showMap()
			} else {
				showPaywall()
			}
		}
	}

	companion object {
		const val NO_FLAGS: Int = 0
	}
}
