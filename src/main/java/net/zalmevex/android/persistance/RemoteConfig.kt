/*
 * Wraps the shared Firebase Remote Config instance and exposes typed getters that read one key
 * each, either directly as a boolean or string or by passing the string to a config class's
 * factory. The constructor sets a one-hour minimum fetch interval and XML defaults. Callers run
 * fetch to fetch and activate remote values, and each getter reads whatever values are active when
 * it is called. Only the universal paywall is kept after parsing, and a completed fetch clears it
 * so the next read parses the new value.
 */
package net.zalmevex.android.persistance

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import app.logging.Logger2
import net.zalmevex.android.R
import net.zalmevex.android.model.NotificationFenceConfig
import net.zalmevex.android.persistance.firebasedata.AdsConfig
import net.zalmevex.android.persistance.firebasedata.InAppUpsellOnboardingConfig
import net.zalmevex.android.persistance.firebasedata.IpLocationProvider
import net.zalmevex.android.persistance.firebasedata.NonPayersPaywallRemoteConfig
import net.zalmevex.android.persistance.firebasedata.PaywallBenefitsRemoteConfig
import net.zalmevex.android.persistance.firebasedata.UniversalPaywallConfig

class RemoteConfig {
    private val config: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Set to true once the first fetch completes, whether it succeeded or failed, so later fetch
     * calls on this instance never go to the network again.
     */
    private var isFetch = false
    /**
     * Holds the parsed universal paywall. Null means it has not been parsed yet or a fetch has
     * since completed.
     */
    private var cachedUniversalPaywall: UniversalPaywallConfig? = null

    /**
     * Callback passed to fetch. It runs once per fetch call, immediately or when fetchAndActivate
     * finishes.
     */
    interface RemoteConfigCompleteListener {
        fun onComplete()
    }

    fun ipLocationProvider(): IpLocationProvider = IpLocationProvider.fromRemoteConfig(
        config.getString(IP_LOCATION_PROVIDER)
    )

    fun adsConfig(): AdsConfig = AdsConfig.from(config.getString(ADS_CONFIG))

    fun showHaveInviteCode(): Boolean = config.getBoolean(SHOW_HAVE_INVITE_CODE)

    fun showSignupAndEmailScreen(): Boolean = config.getBoolean(SHOW_SIGNUP_EMAIL_SCREEN)

    fun abtestFlag(): String = config.getString(ABTEST_FLAG)

    fun hardOnboarding(): Boolean = config.getBoolean(HARD_ONBOARDING)

    fun inAppUpsellOnboarding() = InAppUpsellOnboardingConfig.from(
        config.getString(
            INAPP_UPSELL_ONBOARDING_ANDROID
        )
    )

    /**
     * Unlike universalPaywall, this is parsed from the raw string on every read.
     */
    val notificationFence: NotificationFenceConfig
        get() = NotificationFenceConfig.fromJson(config.getString(NOTIFICATION_FENCE))

    // Parsed once and cached until the next completed fetch
    val universalPaywall: UniversalPaywallConfig
        get() = cachedUniversalPaywall
            ?: UniversalPaywallConfig.from(
                config.getString(UNIVERSAL_PAYWALL)
            ).also { cachedUniversalPaywall = it }

    /**
     * If a fetch has already completed, this only notifies the listener. Otherwise it starts
     * fetchAndActivate and notifies the listener from the completion callback.
     */
    fun fetch(completeListener: RemoteConfigCompleteListener?) {
        Logger2.debug("[FO] RemoteConfig fetch isFetch = $isFetch")
        if (isFetch) {
            Logger2.debug("[FO] RemoteConfig fetch isFetch = $isFetch")
            if (completeListener != null) {
                completeListener.onComplete()
            }
        } else {
            // isFetch is set only inside this callback, so two calls made before the first fetch
            // completes both start fetchAndActivate.
            config.fetchAndActivate().addOnCompleteListener { task ->
                isFetch = true
                // Cleared before the listener runs, so a listener that reads universalPaywall
                // parses the newly activated value instead of the stale cached one.
                cachedUniversalPaywall = null
                // Called on failure too. The listener then reads the defaults or previously
                // activated values.
                completeListener?.onComplete()

                if (task.isSuccessful) {
                    // Logs every active key and its string value for debugging.
                    config.all.forEach { (key, value) ->
                        Logger2.debug("$key: ${value.asString()}")
                    }
                } else {
                    Logger2.error("[FO]  Remote config was not fetched")
                }
            }
        }
    }

    fun pushStartTracking(): Boolean = config.getBoolean(PUSH_START_TRACKING_ANDROID)

    fun pushCheckin(): Boolean = config.getBoolean(PUSH_CHECKIN_ANDROID)

    fun pushRecentTrip(): Boolean = config.getBoolean(PUSH_RECENT_TRIP_ANDROID)

    fun pushNewMember(): Boolean = config.getBoolean(PUSH_NEW_MEMBER_ANDROID)

    fun pushUnlimMembers(): Boolean = config.getBoolean(PUSH_UNLIM_MEMBERS_ANDROID)

    fun pushUnlimPlaces(): Boolean = config.getBoolean(PUSH_UNLIM_PLACES_ANDROID)

    fun pushLocationHistory(): Boolean = config.getBoolean(PUSH_LOCATION_HISTORY_ANDROID)

    fun trackAmplitudeAnalytic(): Boolean = config.getBoolean(AMPLITUDE_ANALYTIC)

    fun paywallBenefits(): PaywallBenefitsRemoteConfig? =
        PaywallBenefitsRemoteConfig.from(config.getString(PAYWALL_BENEFITS))

    fun nonPayersPaywall(): NonPayersPaywallRemoteConfig? =
        NonPayersPaywallRemoteConfig.from(config.getString(NON_PAYERS_PAYWALL))

    /**
     * Remote Config key names. The public ones can be referenced from outside this class.
     */
    companion object {
        const val UNIVERSAL_PAYWALL: String = "universal_config_android"
        private const val PAYWALL_SUBSCRIPTION_IDS: String =
            "paywall_subscription_ids"

        const val IP_LOCATION_PROVIDER: String = "ip_location_provider"
        private const val ADS_CONFIG: String = "ads_config"
        private const val SHOW_HAVE_INVITE_CODE: String = "show_have_invite_code"
        private const val SHOW_SIGNUP_EMAIL_SCREEN: String = "show_signup_email_screen"
        private const val ABTEST_FLAG: String = "abtest_flag"
        private const val HARD_ONBOARDING: String = "hard_onboarding_android_enabled"
        private const val INAPP_UPSELL_ONBOARDING_ANDROID: String =
            "inapp_upsell_onboarding_android"
        private const val NOTIFICATION_FENCE: String = "notification_fence"
        const val PUSH_START_TRACKING_ANDROID: String = "push_start_tracking_android"
        const val PUSH_CHECKIN_ANDROID: String = "push_checkin_android"
        const val PUSH_RECENT_TRIP_ANDROID: String = "push_recent_trip_android"
        const val PUSH_NEW_MEMBER_ANDROID: String = "push_new_member_android"
        const val PUSH_UNLIM_MEMBERS_ANDROID: String = "push_unlim_members_android"
        const val PUSH_UNLIM_PLACES_ANDROID: String = "push_unlim_places_android"
        const val PUSH_LOCATION_HISTORY_ANDROID: String = "push_location_history_android"
        const val PAYWALL_BENEFITS: String = "android_paywall_benefits"

        const val NON_PAYERS_PAYWALL: String = "android_non_payers_paywall"
        private const val AMPLITUDE_ANALYTIC: String = "amplitude_analytic"
    }

    /**
     * Runs after config has been initialized above. With a 3600-second minimum interval, a fetch
     * within an hour of the last successful one returns cached values instead of contacting the
     * server.
     */
    init {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600L)
            .build()
        config.setConfigSettingsAsync(configSettings)
        // The defaults from this XML resource are returned for any key that has no activated
        // remote value.
        config.setDefaultsAsync(R.xml.defaults)
    }
}
