/*
 * Declares the preference store that FamilonetPreferencesNew implements: paired getters and
 * setters for flags, counters, timestamps and purchase data, plus one check derived from the token
 * getter.
 */
package net.zalmevex.android.persistance

import com.android.billingclient.api.Purchase

/**
 * Most members are plain get and set pairs over one stored value; saveSessionCount,
 * saveDailyPaywallCount and didShowVendorBatteryOptimizationNotification instead read and update
 * in one call.
 */
interface PreferencesNew {
    fun setWebLinkProcessed()

    fun isWebLinkProcessed(): Boolean

    fun setBatteryOptimizationWasShown(shown: Boolean)

    fun isBatteryOptimizationWasShown(): Boolean

    fun showDashboardFeedbackIndicator(): Boolean

    fun clearDashboardFeedbackIndicator(show: Boolean)

    fun getClosed2Background(): Int

    fun setClosed2Background(count: Int)

    fun setPseudoLoginAfterInvite(byPhone: Boolean)

    fun isPseudoLoginAfterInvite(): Boolean

    fun setRefreshAfterJoin(refreshed: Boolean)

    fun isRefreshAfterJoin(): Boolean

    /**
     * Takes no value: each call advances the stored session count rather than setting it.
     */
    fun saveSessionCount()

    fun getSessionCount(): Int

    fun getLastDeepLinkTime(): Long

    fun setLastDeepLinkTime(time: Long)

    fun setNotificationFenceIndex(index: Int)

    fun getNotificationFenceIndex(): Int

    fun setAppReviewed(reviewed: Boolean)

    fun isAppReviewed(): Boolean

    fun getAuthToken(): String?

    /** A session token is stored and not expired (the live-location socket connects with it). */
    fun isAuthTokenExistAndValid(): Boolean = getAuthToken()?.let { net.zalmevex.android.util.AuthTokenParser.isUnexpired(it) } ?: false

    fun isOnboardingCompleted(): Boolean

    fun setOnboardingCompleted()

    fun getOnboardingFlow(): String

    fun saveOnboardingFlow(type: String)

    fun shouldShowLocationPermissionOverlay(): Boolean

    fun setShouldShowLocationPermissionOverlay(shouldShow: Boolean)

    fun shownUpsell(shown: Boolean)

    fun isUpsellShown(): Boolean

    fun setWebUser(isWebUser: Boolean)

    fun isWebUser(): Boolean

    fun getDailyPaywallCount(): Int

    /**
     * The argument is the cycle length, not a value to store; the count goes up by one and
     * restarts at 1 once it reaches that length.
     */
    fun saveDailyPaywallCount(maxCount: Int)

    fun getLastDailyPaywallTime(): Long

    fun setLastDailyPaywallTime(time: Long)

    fun contactsPermissionNeverAskAgain(): Boolean

    fun saveContactsPermissionNeverAskAgain()

    fun lastNonPayersPaywallShownEventEvent(): Long

    fun saveLastNonPayersPaywallShownEventEvent(time: Long)

    fun lastNonPayersPaywallSubscribedEventEvent(): Long

    fun saveLastNonPayersPaywallSubscribedEventEvent(time: Long)

    fun lastNonPayersPaywallClosedEventEvent(): Long

    fun saveLastNonPayersPaywallClosedEventEvent(time: Long)

    fun setNonPayersPaywallUsed()

    fun getNonPayersPaywallUsed(): Boolean

    fun loadPremiumPurchaseStatuses(): Map<String, Purchase>

    /**
     * Replaces all stored purchases with the given map keyed by SKU; loadPremiumPurchaseStatuses
     * returns the same keys.
     */
    fun savePremiumPurchaseStatuses(statuses: Map<String, Purchase>)

    /** The last purchase's order, token, product and the product's title and type. */
    fun updateSubscriptionData(orderId: String?, purchaseToken: String?, sku: String?, title: String?, productType: String?)

    fun isServiceImprovementAccepted(): Boolean

    fun setServiceImprovementAccepted(accepted: Boolean)

    fun hasLocationQualityAlert(): Boolean

    fun setHasLocationQualityAlert(hasLocationQualityAlert: Boolean)

    fun hasPushNotificationAlert(): Boolean

    fun setHasPushNotificationAlert(pushNotificationAlert: Boolean)


    var pushStartTracking: Boolean
    var pushCheckin: Boolean
    /**
     * Takes no time: the implementation stamps the current clock itself, in seconds, as
     * setLastPushRecentTripTime does.
     */
    fun setLastPushChekinTime()
    fun getLastPushChekinTime(): Long
    var pushRecentTrip: Boolean
    fun setLastPushRecentTripTime()
    fun getLastPushRecentTripTime(): Long
    var pushNewMember: Boolean
    var pushLocationHistory: Boolean
    var pushUnlimZones: Boolean
    var pushUnlimMembers: Boolean

    fun shouldShowVendorBatteryOptimization(): Boolean
    fun setShouldShowVendorBatteryOptimization(shouldShow: Boolean)
    /**
     * Not a pure query: asking also records the notification as shown.
     */
    fun didShowVendorBatteryOptimizationNotification(): Boolean

    /**
     * Resets every stored preference to its default; in FamilonetPreferencesNew the app-reviewed
     * flag is kept.
     */
    fun clear()
}
