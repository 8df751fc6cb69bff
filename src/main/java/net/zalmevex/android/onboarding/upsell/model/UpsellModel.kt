package net.zalmevex.android.onboarding.upsell.model

/** The upsell onboarding's state and events under the names its screen's files import. */
typealias BillingState = app.upsell.UpsellUiState

typealias ContinueEvent = billing.ContinueEvent

typealias SkipEvent = billing.SkipEvent

typealias DismissEvent = billing.DismissEvent
