package welcome

/** Where the welcome screen goes next. */
sealed class WelcomeEvent

/** Start as a new user, with an anonymous account. */
object StartAnonymously : WelcomeEvent()

object JoinGroup : WelcomeEvent()

object SignInWithEmail : WelcomeEvent()

object WelcomePrivacyPolicy : WelcomeEvent()

object WelcomeUsagePolicy : WelcomeEvent()
