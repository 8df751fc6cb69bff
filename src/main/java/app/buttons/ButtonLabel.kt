package app.buttons

/** The buttons' text label (kind 0 filled, 1 outlined), as the paywall's lambdas define it. */
typealias ButtonLabel = onboarding.ButtonLabel
