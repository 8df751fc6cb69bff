package app.zalmevex.dispatch

/** The upsell onboarding's fragment, whose events DispatchingFunction kind 1 handles (ScreenHost passes it). */
typealias BillingFragment = OnboardingFragment
