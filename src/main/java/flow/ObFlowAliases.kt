package flow

/** The onboarding flow's state and its store under the names the onboarding host imports. */
typealias ObFlowRepository = onboarding.ObFlowRepository

typealias ObFlowState = onboarding.ObFlowState
