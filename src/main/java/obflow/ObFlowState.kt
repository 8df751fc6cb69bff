package obflow

/** The onboarding flow's state under the name the sign-in steps import. */
typealias ObFlowState = onboarding.ObFlowState
