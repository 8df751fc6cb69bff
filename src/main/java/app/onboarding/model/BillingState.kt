package app.onboarding.model

/** The upsell onboarding's state under the name its fragment imports. */
typealias BillingState = app.upsell.UpsellUiState
