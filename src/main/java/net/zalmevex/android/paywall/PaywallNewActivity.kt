/*
 * Picks one paywall fragment from the "feature" extra, remote config flags, premium status and
 * days since install, and preloads an interstitial ad when the config enables it. A non-premium
 * user who backs out while that flag is on gets the ad path instead of a plain back. As
 * ActionCallback, onHidden pushes a congrats OnboardingFragment tagged "congrats" and onShown
 * finishes the activity. onActivityResult forwards every result to all attached fragments.
 */
package net.zalmevex.android.paywall

import app.ads.InterstitialAdManager
import analytics2.AnalyticsDispatcher
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.activities.listeners.BaseActivity
import app.billing.AppSession
import app.billing.BillingManager
import app.billing.PlacementInfo
import app.onboarding.OnboardingFragment
import app.paywall3.ContactPickerFragment
import paywall.ContactsFragment
import app.onboarding2.ContactsPickerFragment
import entry.EntryPoint
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.persistance.FamilonetPreferencesNew
import net.zalmevex.android.persistance.FamilonetPreferencesNew_Factory
import net.zalmevex.android.persistance.RemoteConfig
import app.feature.ActionCallback
import app.feature.Compat
import app.feature.PaywallAdListener
import app.feature.PaywallAdRevenueHandler
import app.paywall2.PhoneOnboardingFragment
import java.io.Serializable
import java.util.concurrent.TimeUnit

class PaywallNewActivity : BaseActivity(), ActionCallback {

    lateinit var interstitialAdManager: InterstitialAdManager
    lateinit var analytic: AnalyticsDispatcher
    lateinit var remoteConfig: RemoteConfig
    lateinit var billingRepository: BillingManager
    lateinit var preferencesNew: FamilonetPreferencesNew
    lateinit var notificationFence: AppSession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every lateinit field is filled here before any use; onBackPressed and
        // showInterstitialThenFinish depend on billingRepository and remoteConfig being set.
        val appComponent = FamilonetApplication.fromContext(this).appComponent
        remoteConfig = appComponent.remoteConfigProvider.get()
        billingRepository = appComponent.billingManagerProvider.get()
        preferencesNew = FamilonetPreferencesNew_Factory.newInstance(appComponent.application)
        notificationFence = appComponent.appSessionProvider.get()
        interstitialAdManager = appComponent.interstitialAdManagerProvider.get()
        analytic = appComponent.analyticsDispatcherProvider.get()

        // InApp is the default placement; only the notification-fence branch below switches it to
        // Onboarding.
        notificationFence.placement = PlacementInfo.InApp

        setContentView(R.layout.activity_paywall_new)

        with(supportFragmentManager.beginTransaction()) {
            val feature: Serializable? =
                if (intent.hasExtra("feature")) {
                    // From API 33 the extra is read through Compat.getFeatureExtra; older releases
                    // use the untyped getSerializableExtra. A missing extra gives null, which
                    // falls to the else branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Compat.getFeatureExtra(intent)
                    } else {
                        intent.getSerializableExtra("feature")
                    }
                } else {
                    null
                }


            val universalPaywall = remoteConfig.universalPaywall

            // Branches are tried in order and compared by identity. NOTIFICATION_FENCE matters
            // only while onboarding is incomplete, otherwise it also falls to else.
            val fragment = when {
                feature === EntryPoint.NOTIFICATION_FENCE
                    && !preferencesNew.isOnboardingCompleted()
                -> {
                    notificationFence.placement = PlacementInfo.Onboarding

                    val config = universalPaywall.twoPlansWithIntroAndOtherPlans

                    // The == true test treats a null config flag as off; this config wins over
                    // otherPlansPaywallWithoutLinks, and ContactsFragment is the fallback when
                    // neither is enabled.
                    if (config != null && config.enabled == true
                    ) {
                        ContactPickerFragment().apply {
                            arguments = Bundle().apply { putBoolean("inapp", false) }
                        }
                    } else {
                        val otherPlans = universalPaywall.otherPlansPaywallWithoutLinks
                        if (otherPlans != null && otherPlans.enabled == true
                        ) {
                            ContactsPickerFragment()
                        } else {
                            ContactsFragment()
                        }
                    }
                }

                feature === EntryPoint.DAILY_PAYWALL -> {
                    PhoneOnboardingFragment().apply {
                        arguments = Bundle().apply { putBoolean("non_payers", true) }
                    }
                }
                else -> {
                    val nonPayersOtherPlansPaywall = remoteConfig.universalPaywall.nonPayersOtherPlansPaywall
                    // Install age is read only when this flag is on and the user has no premium.
                    val nonPayersOtherPlansPaywallEnabled = nonPayersOtherPlansPaywall != null && nonPayersOtherPlansPaywall.enabled == true
                            && !billingRepository.hasPremium()

                    var setupNonPayers = false
                    if (nonPayersOtherPlansPaywallEnabled) {
                        // firstInstallTime is in epoch milliseconds, so the subtraction below
                        // gives the app's age in milliseconds.
                        val installTime: Long = packageManager.getPackageInfo(packageName, 0).firstInstallTime
                        val nonPayersPaywallUsed = preferencesNew.getNonPayersPaywallUsed()

                        val elapsedMillis = System.currentTimeMillis() - installTime
                        // DAYS.convert truncates: 13 days 23 hours gives 13 and fails the 14-day
                        // test, while 14 days 1 hour gives 14 and passes.
                        val elapsedDays = TimeUnit.DAYS.convert(elapsedMillis, TimeUnit.MILLISECONDS).toInt()
                        TimeUnit.MINUTES.convert(System.currentTimeMillis() - installTime, TimeUnit.MILLISECONDS)

                        // The non-payers paywall is shown once, at least 14 days after install
                        val isSpecificPeriod =
                            elapsedDays >= 14 && !billingRepository.hasPremium() && !nonPayersPaywallUsed

                        setupNonPayers = isSpecificPeriod
                    }

                    if (setupNonPayers) {
                        PhoneOnboardingFragment().apply {
                            arguments = Bundle().apply { putBoolean("non_payers", true) }
                        }
                    } else {
                        ContactPickerFragment().apply {
                            arguments = Bundle().apply { putBoolean("inapp", true) }
                        }
                    }
                }
            }
            // Only the first creation adds a fragment; after recreation the fragment manager
            // restores the earlier one, so the choice above is computed but discarded.
            if (savedInstanceState == null) add(R.id.container, fragment)
            commitAllowingStateLoss()
        }
        // The same flag gates showing the ad on back, so the ad is loaded only when it can be
        // shown.
        if (remoteConfig.adsConfig().paywallInterstitial.enable) {
            interstitialAdManager.loadAd()
        }
    }

    override fun onBackPressed() {

        // Returning here skips super.onBackPressed, so while the ad path applies, back neither
        // pops the congrats entry nor finishes directly.
        if (!billingRepository.hasPremium() && remoteConfig.adsConfig().paywallInterstitial.enable) {
            showInterstitialThenFinish()
            return
        }

        super.onBackPressed()
    }

    fun showInterstitialThenFinish() {
        // The check is repeated because this method is public; when the ad is not due, the
        // activity finishes at once.
        if (!billingRepository.hasPremium() && remoteConfig.adsConfig().paywallInterstitial.enable
        ) {
            interstitialAdManager.showAd(
                this,
                PaywallAdRevenueHandler(this, 0),
                PaywallAdListener(this, 0),
                PaywallAdListener(this, 1),
                PaywallAdRevenueHandler(this, 1),
                PaywallAdListener(this, 2),
                PaywallAdListener(this, 3)
            )
            // Returns without calling finish, leaving the activity open while the ad is shown.
            return
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment receives the result, whichever one started the request.
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onHidden() {
        // commit() throws once state has been saved, so the congrats screen is skipped rather than
        // risking that.
        if (supportFragmentManager.isStateSaved) {
            return
        }
        // The tag check keeps repeated calls from stacking a second congrats screen.
        if (supportFragmentManager.findFragmentByTag("congrats") != null) {
            return
        }

        with(supportFragmentManager.beginTransaction()) {
            replace(
                R.id.container,
                OnboardingFragment().apply {
                    arguments = Bundle().apply { putBoolean("isOnboarding", false) }
                },
                "congrats"
            )
            // The back-stack entry lets a plain back press pop the congrats screen back to the
            // paywall.
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Finishing here closes the paywall, along with the congrats screen if it is showing.
     */
    override fun onShown() {
        Logger2.debug("[FO] PaywallNewActivity congratsNext called")
        finish()
    }



}
