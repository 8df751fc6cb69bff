package onboarding

/** Where the user's onboarding stands (ObFlowRepository), under the name the circle list holds it by. */
typealias OnboardingState = ObFlowRepository
