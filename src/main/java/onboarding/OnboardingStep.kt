package onboarding

/** A step of the onboarding flow (ObFlowState). */
typealias OnboardingStep = ObFlowState
