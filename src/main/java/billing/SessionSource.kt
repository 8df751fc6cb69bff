package billing

/** Where the session's paywalls are shown from (app.billing.PlacementInfo). */
typealias SessionSource = app.billing.PlacementInfo
