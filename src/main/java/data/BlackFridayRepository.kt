package data

import android.content.Context
import app.billing.BillingManager
import campaign.BlackFridayWaves
import campaign.CampaignClock
import java.time.Instant

/** The Black Friday campaign's state: which pushes were handled, whether it runs, who gets it. */
class BlackFridayRepository(context: Context, private val billingManager: BillingManager) {

    private val prefs = context.getSharedPreferences("black_friday", Context.MODE_PRIVATE)

    fun hasHandled(pushId: String): Boolean = prefs.contains("handled_$pushId")

    /** Stores that the push [pushId] needs no more run, and why. */
    fun markHandled(pushId: String, reason: String) {
        prefs.edit().putString("handled_$pushId", reason).apply()
    }

    fun isActiveAt(now: Instant): Boolean = BlackFridayWaves.isActiveAt(now)

    fun isPremium(): Boolean = billingManager.hasPremium()

    /** The offer is for users without premium while the campaign runs. */
    fun isEligible(): Boolean = isActiveAt(CampaignClock.now()) && !isPremium()
}
