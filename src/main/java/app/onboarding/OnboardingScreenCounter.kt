package app.onboarding

/**
 * The number of the onboarding screen last clicked through, for the "onboarding_screen_N_clicked"
 * events; the welcome screen starts it again at 0.
 */
object OnboardingScreenCounter {
    @JvmField
    var counter: Int = 0
}
