package app.billing

import analytics2.AnalyticsDispatcher
import app.account.ZalmevexServiceStarter
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig

class AppSession(
    val billing: BillingManager,
    val remoteConfig: RemoteConfig,
    val serviceStarter: ZalmevexServiceStarter,
    val prefs: PreferencesNew,
    val store: DataStore,
    val analytic: AnalyticsDispatcher
) {
    // Updated by the lifecycle observer; the session starts out in the background
    var inBackground: Boolean = true
    /**
     * Read by the lifecycle observer on each move to background; null makes closed2background
     * report an empty placement.
     */
    var placement: PlacementInfo? = null
    var lastPlacement: String? = null

    /** The push that opened the paywall (its id is the last placement), read once by the non-payers paywall. */
    var pushId: String?
        get() = lastPlacement
        set(value) {
            lastPlacement = value
        }
}
