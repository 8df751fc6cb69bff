package tracking

/** The onboarding screens' click counter under the name the member list's click dispatcher uses. */
typealias Screen = app.onboarding.OnboardingScreenCounter
