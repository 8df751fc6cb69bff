package onboarding

import app.onboarding.OnboardingScreenCounter

/** The onboarding screen counter (app.onboarding.OnboardingScreenCounter) under the name the paywalls use. */
object ScreenCounter {
    var count: Int
        get() = OnboardingScreenCounter.counter
        set(value) {
            OnboardingScreenCounter.counter = value
        }
}
