package billing

/** A product of the upsell onboarding. */
typealias Product = app.upsell.UpsellProduct

/** What the upsell onboarding's screen reports (DispatchingFunction kind 1 handles each). */
sealed interface ViewEvent

object ContinueEvent : ViewEvent

object SkipEvent : ViewEvent

object DismissEvent : ViewEvent

class ProductSelectedEvent(val product: Product) : ViewEvent

/** Go on to the screen of the chosen product. */
class NavigateEvent(val id: String)
