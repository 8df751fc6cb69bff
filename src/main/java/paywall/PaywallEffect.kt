package paywall

/**
 * One-off navigation that the other-plans view model asks of its fragment (EventHandler case 9):
 * the contacts permission, the country picker, a purchase, the legal pages; OpenDashboard is the
 * purchase's end.
 */
abstract class PaywallEffect

object PaywallRequestPermission : PaywallEffect()

object PaywallChooseCountry : PaywallEffect()

data class PaywallBuyProduct(val productId: String) : PaywallEffect()

object PaywallPrivacyPolicy : PaywallEffect()

object PaywallUsagePolicy : PaywallEffect()
