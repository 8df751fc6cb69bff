package paywall

import androidx.compose.ui.text.AnnotatedString
import app.ui.UiText
import com.google.android.gms.maps.model.LatLng

/** The country of the paywall's phone form: its ISO code and dialling code. */
data class PhoneCountry(val code: String, val dialCode: String)

/** The plans paywall (app.common.PaywallScreen): the map's location, the screen over it, the phone form. */
data class PaywallUiState(
    val location: LatLng?,
    val content: Any?,
    val phoneNumber: String,
    val country: PhoneCountry,
    val showHint: Boolean,
)

/** The paywall's phone-number form. */
object PhoneForm

/** The plan tabs of the paywall. */
enum class PlanTab { Pro, Basic, Welcome }

/** The signal level of the alert card (its colour, icon, title and the map's zoom follow the order). */
enum class AlertLevel { Level0, Level1, Level2, Level3 }

/** One plan card of the paywall. */
data class PaywallPlan(
    val id: String,
    val title: UiText,
    val subtitle: UiText?,
    val tagline: UiText?,
    val note: UiText?,
    val discountPercent: Int?,
    val highlighted: Boolean,
)

/** The plans of one tab and the one selected. */
data class PlanGroup(val plans: List<PaywallPlan>, val selectedId: String?)

/** The plans sheet shown over the map. */
data class PaywallContent(
    val tab: PlanTab,
    val proPlans: PlanGroup,
    val basicPlans: PlanGroup,
    val welcomePlans: PlanGroup,
    val headline: AnnotatedString,
    val buttonText: AnnotatedString,
    val alertLevel: AlertLevel?,
    val isSheetVisible: Boolean,
    val canClose: Boolean,
)

/** What the paywall screen reports to its view model. */
sealed class PaywallEvent {
    object Subscribe : PaywallEvent()
    object Close : PaywallEvent()
    object Skip : PaywallEvent()
    object PickCountry : PaywallEvent()
    data class PhoneChanged(val number: String) : PaywallEvent()
    data class SelectTab(val tab: PlanTab) : PaywallEvent()
    data class SelectPlan(val plan: PaywallPlan) : PaywallEvent()
}
