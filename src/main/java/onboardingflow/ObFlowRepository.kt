package onboardingflow

/** The onboarding flow's state store under the name the e-mail sign-in reads. */
typealias ObFlowRepository = onboarding.ObFlowRepository
