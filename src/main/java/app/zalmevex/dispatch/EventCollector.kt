package app.zalmevex.dispatch

import android.content.Intent
import billing.ContinueEvent
import billing.NavigateEvent
import kotlinx.coroutines.flow.FlowCollector
import net.zalmevex.android.activities.GroupActivity

/**
 * The upsell onboarding's events (kind 0, from OnboardingCollector): the chosen product goes to
 * the billing flow; past the last slide the circle's map opens.
 */
class EventCollector(private val fragment: OnboardingFragment, private val kind: Int) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (value) {
            is NavigateEvent -> fragment.remoteStore.purchase(fragment.requireActivity(), value.id)
            ContinueEvent -> {
                val activity = fragment.requireActivity()
                activity.startActivity(
                    Intent(activity, GroupActivity::class.java)
                        .putExtra("from_splash_screen", true)
                        .putExtra("extra-force-location-permission-overlay", false)
                )
            }
        }
    }
}
