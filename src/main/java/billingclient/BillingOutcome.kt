package billingclient

/** Play Billing's result of a call under the name TaggedWrapper kind 13 uses. */
typealias BillingOutcome = com.android.billingclient.api.BillingResult
