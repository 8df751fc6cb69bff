package app.onboarding

/** The onboarding screen counter (onboarding.ScreenCounter) under the package the non-payers paywall imports. */
typealias ScreenCounter = onboarding.ScreenCounter
