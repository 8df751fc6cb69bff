package helpers

import android.app.Activity
import entry.EntryPoint
import navigation.FlowNavigator

/** Opens the premium offer: from a promo push the non-payers offer, else the paywall of the menu. */
object PremiumPromoNavigator {

    fun open(activity: Activity, fromPush: Boolean) {
        FlowNavigator.startPaywall(activity, if (fromPush) EntryPoint.DAILY_PAYWALL else EntryPoint.MENU)
    }
}
