package onboarding

/** The sign-up screen's step function under the name the avatar task's permission error hands on to (kind 3: the error reported). */
internal typealias PlaceSearchAdapter = OnboardingStepFunction
