package onboardingpaywall

/**
 * One-off navigation that the two-plans paywall's view model asks of its fragment (EventHandler
 * case 12): the contacts permission, the country picker, a purchase, the paywall's end.
 */
abstract class OnboardingPaywallEvent

object OnboardingPaywallRequestPermission : OnboardingPaywallEvent()

object OnboardingPaywallChooseCountry : OnboardingPaywallEvent()

data class OnboardingPaywallBuyProduct(val productId: String) : OnboardingPaywallEvent()

/** The paywall ends: with [isPremium] the user bought premium, else the paywall was closed. */
data class OnboardingPaywallPurchaseFinished(val isPremium: Boolean) : OnboardingPaywallEvent()
