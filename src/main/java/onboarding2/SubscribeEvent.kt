package onboarding2

/** What the welcome screen reports to its view model. */
sealed class SubscribeEvent

/** Start as a new user. */
object Start : SubscribeEvent()

object JoinCircle : SubscribeEvent()

object Login : SubscribeEvent()

/** The privacy policy link. */
object Skip : SubscribeEvent()

/** The usage-data policy link. */
object Continue : SubscribeEvent()
