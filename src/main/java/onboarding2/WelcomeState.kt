package onboarding2

/**
 * The welcome screen's state, from the user and the Remote Config: the classic action panel
 * unless the new intro is on, its sign-in and join links only for a user who is not a web user,
 * and the new intro's join link only when the privacy variant allows it.
 */
data class WelcomeState(
    val webUser: Boolean,
    val privacyJoinCircle: Boolean,
    val newWelcomeIntro: Boolean,
) {
    val showActions: Boolean get() = !newWelcomeIntro
    val enabled: Boolean get() = webUser
    val visible: Boolean get() = privacyJoinCircle
}
