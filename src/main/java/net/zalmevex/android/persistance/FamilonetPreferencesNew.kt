/*
 * Keeps the app's assorted flags, counters and timestamps in one private SharedPreferences file
 * and implements PreferencesNew on top of it. Most getters read one key with a fixed default, so
 * an unset key acts as that default, and most setters write one key. Boolean writes go through
 * Analytics.putBoolean, while ints, longs and strings are written through an editor, mostly the
 * core-ktx edit block. A few methods read and then write, such as the session counter, the paywall
 * counter and the one-time notification flag, and purchase statuses are kept as a JSON array
 * inside a single string. clear() wipes the file but carries the app-reviewed flag over.
 */
package net.zalmevex.android.persistance

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.logging.Logger2
import analytics2.OnboardingFlow
import util.Analytics
import com.android.billingclient.api.Purchase
import net.zalmevex.android.FamilonetApplication
import org.json.JSONArray
import org.json.JSONObject

/**
 * The class holds only the application; every value it manages is read from and written to the
 * preferences file below, except the auth token.
 */
class FamilonetPreferencesNew(
    private val application: Application
) : PreferencesNew {

    /**
     * Looked up from the application on every access rather than kept in a field, always the same
     * private file, so all keys in the companion share it.
     */
    private val sharedPreferences: SharedPreferences
        get() = application.getSharedPreferences("FamilonetPreferencesNew", Context.MODE_PRIVATE)

    override fun clear() {
        // The app-reviewed flag survives a reset
        val appReviewed = isAppReviewed()
        // The flag has to be read before this line: once the cleared edit is applied, reads see
        // the emptied file and would return the default false.
        sharedPreferences.edit().clear().apply()
        // Only this key is written back; every other value falls back to its getter's default, so
        // for example showDashboardFeedbackIndicator() returns true again.
        setAppReviewed(appReviewed)
    }

    override fun setWebLinkProcessed() {
        // Only ever written as true here; clear() is the only way back to false.
        Analytics.putBoolean(sharedPreferences, IS_WEB_LINK_PROCESSED, true)
    }

    override fun isWebLinkProcessed(): Boolean {
        return sharedPreferences.getBoolean(IS_WEB_LINK_PROCESSED, false)
    }

    override fun setBatteryOptimizationWasShown(shown: Boolean) {
        Analytics.putBoolean(sharedPreferences, BATTERY_OPTIMIZATION_SHOWN, shown)
    }

    override fun isBatteryOptimizationWasShown(): Boolean {
        return sharedPreferences.getBoolean(BATTERY_OPTIMIZATION_SHOWN, false)
    }

    override fun showDashboardFeedbackIndicator(): Boolean {
        // Defaults to true, so the indicator shows until clearDashboardFeedbackIndicator stores
        // false.
        return sharedPreferences.getBoolean(DASHBOARD_FEEDBACK_BUTTON_INDICATOR, true)
    }

    override fun clearDashboardFeedbackIndicator(show: Boolean) {
        // Writes the passed value unchanged: true turns the indicator back on, false hides it.
        Analytics.putBoolean(sharedPreferences, DASHBOARD_FEEDBACK_BUTTON_INDICATOR, show)
    }

    override fun getClosed2Background(): Int {
        // Returns 0 until setClosed2Background stores a count; no increment is kept here, so
        // callers pass the full value.
        return sharedPreferences.getInt(CLOSED_2_BACKGROUND, 0)
    }

    override fun setClosed2Background(count: Int) {
        sharedPreferences.edit { putInt(CLOSED_2_BACKGROUND, count) }
    }

    override fun setPseudoLoginAfterInvite(byPhone: Boolean) {
        Analytics.putBoolean(sharedPreferences, PSEUDO_LOGIN_AFTER_INVITE, byPhone)
    }

    override fun isPseudoLoginAfterInvite(): Boolean {
        return sharedPreferences.getBoolean(PSEUDO_LOGIN_AFTER_INVITE, false)
    }

    override fun setRefreshAfterJoin(refreshed: Boolean) {
        Analytics.putBoolean(sharedPreferences, REFRESH_AFTER_JOIN, refreshed)
    }

    override fun isRefreshAfterJoin(): Boolean {
        return sharedPreferences.getBoolean(REFRESH_AFTER_JOIN, false)
    }

    override fun saveSessionCount() {
        var sessionCount = getSessionCount()
        // Adds one per call and stops at 10000: a stored 9999 becomes 10000, and at 10000 nothing
        // is written, so the count stays there.
        if (sessionCount < 10000) {
            sessionCount += 1
            sharedPreferences.edit { putInt(SESSION_COUNT, sessionCount) }
        }
    }

    override fun getSessionCount(): Int {
        return sharedPreferences.getInt(SESSION_COUNT, 0)
    }

    /**
     * 0 means no time has been stored yet; the unit is whatever the caller passed to
     * setLastDeepLinkTime.
     */
    override fun getLastDeepLinkTime(): Long {
        return sharedPreferences.getLong(LAST_DEEP_LINK_TIME, 0)
    }

    override fun setLastDeepLinkTime(time: Long) {
        sharedPreferences.edit { putLong(LAST_DEEP_LINK_TIME, time) }
    }

    override fun setNotificationFenceIndex(index: Int) {
        sharedPreferences.edit { putInt(NOTIFICATION_FENCE_INDEX, index) }
    }

    override fun getNotificationFenceIndex(): Int {
        // Returns 0 until an index is stored; the setter saves whatever it is given, with no range
        // check.
        return sharedPreferences.getInt(NOTIFICATION_FENCE_INDEX, 0)
    }

    override fun setAppReviewed(reviewed: Boolean) {
        Analytics.putBoolean(sharedPreferences, APP_REVIEWED, reviewed)
    }

    override fun isAppReviewed(): Boolean {
        return sharedPreferences.getBoolean(APP_REVIEWED, false)
    }

    override fun getAuthToken(): String? {
        // The token is not one of this file's keys; it is read through FamilonetPreferences with
        // the same application.
        return FamilonetPreferences.getAuthToken(application)
    }

    override fun isOnboardingCompleted(): Boolean {
        return sharedPreferences.getBoolean(ONBOARDING_COMPLETED, false)
    }

    override fun setOnboardingCompleted() {
        Analytics.putBoolean(sharedPreferences, ONBOARDING_COMPLETED, true)
    }

    override fun getOnboardingFlow(): String {
        // A web user always gets "web", whatever flow was saved; otherwise the saved flow, or
        // OnboardingFlow.DEFAULT's value when none is saved. The !! depends on a missing key
        // returning that non-null default.
        return if (isWebUser()) "web" else sharedPreferences.getString(ONBOARDING_FLOW, OnboardingFlow.DEFAULT.value)!!
    }

    override fun saveOnboardingFlow(type: String) {
        sharedPreferences.edit { putString(ONBOARDING_FLOW, type) }
    }

    override fun shouldShowLocationPermissionOverlay(): Boolean {
        // Defaults to true, so the overlay is offered until false is stored.
        return sharedPreferences.getBoolean(SHOULD_SHOW_LOCATION_PERMISSION_OVERLAY, true)
    }

    override fun setShouldShowLocationPermissionOverlay(shouldShow: Boolean) {
        Analytics.putBoolean(sharedPreferences, SHOULD_SHOW_LOCATION_PERMISSION_OVERLAY, shouldShow)
    }

    override fun shownUpsell(shown: Boolean) {
        Analytics.putBoolean(sharedPreferences, UPSELL_SHOWN, shown)
    }

    override fun isUpsellShown(): Boolean {
        return sharedPreferences.getBoolean(UPSELL_SHOWN, false)
    }

    override fun setWebUser(isWebUser: Boolean) {
        Analytics.putBoolean(sharedPreferences, IS_WEB_USER, isWebUser)
    }

    override fun isWebUser(): Boolean {
        // Also read by getOnboardingFlow, where true overrides any saved flow.
        return sharedPreferences.getBoolean(IS_WEB_USER, false)
    }

    override fun getDailyPaywallCount(): Int {
        return sharedPreferences.getInt(DAILY_PAYWALL_TIME_COUNT, 0)
    }

    override fun saveDailyPaywallCount(maxCount: Int) {
        val count: Int
        val oldCount = getDailyPaywallCount()
        // Starts over at 1 once the stored count reaches maxCount
        count = if (oldCount != maxCount && oldCount != 0) {
            oldCount + 1
        } else {
            1
        }
        sharedPreferences.edit { putInt(DAILY_PAYWALL_TIME_COUNT, count) }
    }

    override fun getLastDailyPaywallTime(): Long {
        return sharedPreferences.getLong(LAST_DAILY_PAYWALL_TIME, 0)
    }

    override fun setLastDailyPaywallTime(time: Long) {
        sharedPreferences.edit { putLong(LAST_DAILY_PAYWALL_TIME, time) }
    }

    override fun contactsPermissionNeverAskAgain(): Boolean {
        return sharedPreferences.getBoolean(CONTACTS_PERMISSION_NEVER_ASK_AGAIN, false)
    }

    override fun saveContactsPermissionNeverAskAgain() {
        Analytics.putBoolean(sharedPreferences, CONTACTS_PERMISSION_NEVER_ASK_AGAIN, true)
    }

    override fun lastNonPayersPaywallShownEventEvent(): Long {
        // Each of the three non-payer paywall events keeps its own timestamp, 0 until first saved;
        // the caller supplies the time and its unit.
        return sharedPreferences.getLong(NONPAYERS_DAILY_PAYWALL_SHOWN, 0)
    }

    override fun saveLastNonPayersPaywallShownEventEvent(time: Long) {
        sharedPreferences.edit { putLong(NONPAYERS_DAILY_PAYWALL_SHOWN, time) }
    }

    override fun lastNonPayersPaywallSubscribedEventEvent(): Long {
        return sharedPreferences.getLong(NONPAYERS_DAILY_PAYWALL_SUBSCRIBED, 0)
    }

    override fun saveLastNonPayersPaywallSubscribedEventEvent(time: Long) {
        sharedPreferences.edit { putLong(NONPAYERS_DAILY_PAYWALL_SUBSCRIBED, time) }
    }

    override fun lastNonPayersPaywallClosedEventEvent(): Long {
        return sharedPreferences.getLong(NONPAYERS_DAILY_PAYWALL_CLOSED, 0)
    }

    override fun saveLastNonPayersPaywallClosedEventEvent(time: Long) {
        sharedPreferences.edit { putLong(NONPAYERS_DAILY_PAYWALL_CLOSED, time) }
    }

    override fun setNonPayersPaywallUsed() {
        Analytics.putBoolean(sharedPreferences, NONPAYERS_DAILY_PAYWALL_USED, true)
    }

    override fun getNonPayersPaywallUsed(): Boolean {
        return sharedPreferences.getBoolean(NONPAYERS_DAILY_PAYWALL_USED, false)
    }

    override fun loadPremiumPurchaseStatuses(): Map<String, Purchase> {
        // Purchases are one string holding a JSON array of objects with signature, SKU and info
        // fields, as savePremiumPurchaseStatuses writes them. When nothing is stored, the default
        // is the text of an empty object rather than an array, so JSONArray throws and the catch
        // below leaves the map empty.
        val purchasesJson = sharedPreferences.getString(PREMIUM_PURCHASE_STATUSES, JSONObject().toString())

        // LinkedHashMap keeps the array's order, and a repeated SKU keeps only its last entry.
        val purchases: MutableMap<String, Purchase> = LinkedHashMap()
        // Any parsing failure, from a malformed string to a missing field, is caught; entries
        // added before the failing element stay in the returned map.
        try {
            val jsonArr = JSONArray(purchasesJson)
            for (i in 0 until jsonArr.length()) {
                val obj = jsonArr.getJSONObject(i)
                val signature = obj.getString("signature")
                val sku = obj.getString("SKU")
                val json = obj.getString("info")
                // Rebuilds each Purchase from its original JSON and signature, the same pair the
                // save method writes out.
                purchases[sku] = Purchase(json, signature)
            }
        } catch (e: Exception) {
            Logger2.instance.error("Cannot create purchases map from json")
        }
        return purchases
    }

    override fun savePremiumPurchaseStatuses(statuses: Map<String, Purchase>) {
        val edit: SharedPreferences.Editor = sharedPreferences.edit()
        // Each map entry becomes one object; the field names must match those read in
        // loadPremiumPurchaseStatuses, or saved purchases can no longer be loaded. An empty map is
        // stored as an empty array and loads back as an empty map.
        val purchasesJson = JSONArray()
        for (purchase in statuses.entries
            .map { (key, value) ->
                JSONObject().apply {
                    put("signature", value.signature)
                    put("info", value.originalJson)
                    put("SKU", key)
                }
            }
        ) {
            purchasesJson.put(purchase)
        }

        // The whole set replaces the previous string in one write, so purchases missing from the
        // map are dropped from storage.
        edit.putString(PREMIUM_PURCHASE_STATUSES, purchasesJson.toString()).apply()
    }

    override fun updateSubscriptionData(orderId: String?, purchaseToken: String?, sku: String?, title: String?, productType: String?) {
        // All five strings go into one edit and are applied together; SharedPreferences treats a
        // null string as a removal of that key.
        sharedPreferences.edit {
            putString(SUBSCRIPTION_ORDER_ID, orderId)
            putString(SUBSCRIPTION_PURCHASE_TOKEN, purchaseToken)
            putString(SUBSCRIPTION_SKU, sku)
            putString(SUBSCRIPTION_TITLE, title)
            putString(SUBSCRIPTION_PRODUCT_TYPE, productType)
        }
    }

    override fun isServiceImprovementAccepted(): Boolean {
        // Defaults to true, so acceptance is assumed until false is stored.
        return sharedPreferences.getBoolean(SERVICE_IMPROVEMENT_ACCEPTED, true)
    }

    override fun setServiceImprovementAccepted(accepted: Boolean) {
        Analytics.putBoolean(sharedPreferences, SERVICE_IMPROVEMENT_ACCEPTED, accepted)
    }

    override fun hasLocationQualityAlert(): Boolean {
        return sharedPreferences.getBoolean(HAS_LOCATION_QUALITY_ALERT, false)
    }

    override fun setHasLocationQualityAlert(hasLocationQualityAlert: Boolean) {
        Analytics.putBoolean(sharedPreferences, HAS_LOCATION_QUALITY_ALERT, hasLocationQualityAlert)
    }

    override fun hasPushNotificationAlert(): Boolean {
        return sharedPreferences.getBoolean(PUSH_NOTIFICATION_ALERT, false)
    }

    override fun setHasPushNotificationAlert(pushNotificationAlert: Boolean) {
        Analytics.putBoolean(sharedPreferences, PUSH_NOTIFICATION_ALERT, pushNotificationAlert)
    }


    /**
     * Each push flag property reads and writes its own key and is false by default; check-in and
     * recent trip also keep a last-sent time.
     */
    override var pushStartTracking: Boolean
        get() = sharedPreferences.getBoolean(PUSH_START_TRACKING, false)
        set(value) = Analytics.putBoolean(sharedPreferences, PUSH_START_TRACKING, value)

    override var pushCheckin: Boolean
        get() = sharedPreferences.getBoolean(PUSH_CHECKIN, false)
        set(value) = Analytics.putBoolean(sharedPreferences, PUSH_CHECKIN, value)

    override fun setLastPushChekinTime() {
        sharedPreferences.edit {
            // Stores whole seconds rather than milliseconds: a clock of 12_345 ms is saved as 12,
            // so anything compared with getLastPushChekinTime must use seconds.
            putLong(LAST_PUSH_CHEKIN_TIME, System.currentTimeMillis()/1000)
        }
    }

    override fun getLastPushChekinTime(): Long {
        return sharedPreferences.getLong(LAST_PUSH_CHEKIN_TIME, 0L)
    }

    override var pushRecentTrip: Boolean
        get() = sharedPreferences.getBoolean(PUSH_RECENT_TRIP, false)
        set(value) = Analytics.putBoolean(sharedPreferences, PUSH_RECENT_TRIP, value)

    override fun setLastPushRecentTripTime() {
        sharedPreferences.edit {
            // Same seconds unit as the check-in time, for example 98_765 ms is stored as 98.
            putLong(LAST_PUSH_RECENT_TRIP_TIME, System.currentTimeMillis()/1000)
        }
    }

    override fun getLastPushRecentTripTime(): Long {
        return sharedPreferences.getLong(LAST_PUSH_RECENT_TRIP_TIME, 0L)
    }

    override var pushNewMember: Boolean
        get() = sharedPreferences.getBoolean(PUSH_NEW_MEMBER, false)
        set(value) = Analytics.putBoolean(sharedPreferences, PUSH_NEW_MEMBER, value)

    override var pushLocationHistory: Boolean
        get() = sharedPreferences.getBoolean(PUSH_LOCATION_HISTORY, false)
        set(value) = Analytics.putBoolean(sharedPreferences, PUSH_LOCATION_HISTORY, value)


    override var pushUnlimZones: Boolean
        get() = sharedPreferences.getBoolean(PUSH_UNLIM_ZONES, false)
        set(value) = Analytics.putBoolean(sharedPreferences, PUSH_UNLIM_ZONES, value)

    override var pushUnlimMembers: Boolean
        get() = sharedPreferences.getBoolean(PUSH_UNLIM_MEMBERS, false)
        set(value) = Analytics.putBoolean(sharedPreferences, PUSH_UNLIM_MEMBERS, value)

    override fun shouldShowVendorBatteryOptimization(): Boolean {
        // The device info is resolved from the app component, but the result does not decide the answer
        FamilonetApplication.getAppComponent(application).deviceInfoProvider.get()
        // Defaults to true, so the alert shows until setShouldShowVendorBatteryOptimization(false)
        // is stored.
        return sharedPreferences.getBoolean(VENDOR_BATTERY_OPTIMIZATION_ALERT, true)
    }

    override fun setShouldShowVendorBatteryOptimization(shouldShow: Boolean) {
        Analytics.putBoolean(sharedPreferences, VENDOR_BATTERY_OPTIMIZATION_ALERT, shouldShow)
    }

    override fun didShowVendorBatteryOptimizationNotification(): Boolean {
        // Marks the notification as shown the first time this is asked
        return sharedPreferences.getBoolean(DID_VENDOR_BATTERY_OPTIMIZATION_NOTIFICATION, false).also { value ->
            if (!value) {
                Analytics.putBoolean(sharedPreferences, DID_VENDOR_BATTERY_OPTIMIZATION_NOTIFICATION, true)
            }
        }
    }

    /**
     * Key strings as stored in the preferences file; changing a string leaves old values unread
     * under the former key, while the constant names can be renamed freely.
     */
    companion object {
        private const val SESSION_COUNT = "SESSION_COUNT"
        private const val APP_REVIEWED = "APP_REVIEWED"
        private const val CLOSED_2_BACKGROUND = "closed2background_count"
        private const val SUBSCRIPTION_ORDER_ID = "subscription_order_id"
        private const val SUBSCRIPTION_PURCHASE_TOKEN = "subscription_purchase_token"
        private const val SUBSCRIPTION_SKU = "subscription_sku"
        private const val SUBSCRIPTION_TITLE = "subscription_title"
        private const val SUBSCRIPTION_PRODUCT_TYPE = "subscription_product_type"
        private const val BATTERY_OPTIMIZATION_SHOWN = "battery_optimization_shown"
        private const val DASHBOARD_FEEDBACK_BUTTON_INDICATOR = "dashboard_feedback_button_indicator"
        private const val LAST_DEEP_LINK_TIME = "last_deep_link_time"
        private const val NOTIFICATION_FENCE_INDEX = "notification_fence_index"
        private const val PSEUDO_LOGIN_AFTER_INVITE = "PSEUDO_LOGIN_AFTER_INVITE"
        private const val REFRESH_AFTER_JOIN = "refresh_after_join"
        private const val ONBOARDING_COMPLETED = "onboarding_completed"
        /**
         * The constant is named for the flow but stores under "ONBOARDING_TYPE"; that string has
         * to stay as it is for existing values to load.
         */
        private const val ONBOARDING_FLOW = "ONBOARDING_TYPE"
        private const val SHOULD_SHOW_LOCATION_PERMISSION_OVERLAY = "should_show_location_permission_overlay"
        private const val UPSELL_SHOWN = "upsell_shown"
        private const val IS_WEB_USER = "IS_WEB_USER"
        private const val DAILY_PAYWALL_TIME_COUNT = "daily_paywall_time_count"
        private const val LAST_DAILY_PAYWALL_TIME = "last_daily_paywall_time"
        private const val CONTACTS_PERMISSION_NEVER_ASK_AGAIN = "CONTACTS_PERMISSION_NEVER_ASK_AGAIN"
        private const val NONPAYERS_DAILY_PAYWALL_SHOWN = "nonpayers_daily_paywall_shown"
        private const val NONPAYERS_DAILY_PAYWALL_SUBSCRIBED = "nonpayers_daily_paywall_subscribed"
        private const val NONPAYERS_DAILY_PAYWALL_CLOSED = "nonpayers_daily_paywall_closed"
        private const val NONPAYERS_DAILY_PAYWALL_USED = "NONPAYERS_DAILY_PAYWALL_USED"
        private const val PREMIUM_PURCHASE_STATUSES = "premium_purchase_statuses"
        private const val SERVICE_IMPROVEMENT_ACCEPTED = "service_improvement_accepted"
        private const val IS_WEB_LINK_PROCESSED = "IS_WEB_LINK_PROCESSED"
        private const val HAS_LOCATION_QUALITY_ALERT = "has_location_quality_alert"
        private const val PUSH_NOTIFICATION_ALERT = "push_notification_alert"
        private const val PUSH_CHECKIN = "push_checkin"
        private const val PUSH_RECENT_TRIP = "push_recent_trip"
        private const val PUSH_NEW_MEMBER = "push_new_member"
        private const val PUSH_UNLIM_ZONES = "push_unlim_zones"
        private const val PUSH_UNLIM_MEMBERS = "push_unlim_members"
        private const val PUSH_LOCATION_HISTORY = "push_location_history"
        private const val PUSH_START_TRACKING = "push_start_tracking"
        private const val LAST_PUSH_CHEKIN_TIME = "last_push_chekin_time"
        private const val LAST_PUSH_RECENT_TRIP_TIME = "last_push_recent_trip_time"
        private const val VENDOR_BATTERY_OPTIMIZATION_ALERT = "vendor_battery_optimization_alert"
        private const val DID_VENDOR_BATTERY_OPTIMIZATION_NOTIFICATION = "did_show_vendor_battery_optimization_notification"
    }
}
