package app.analytics

/** The paywall's click events (app.events.PaywallEvents) under the package the non-payers paywall imports. */
typealias PaywallEvents = app.events.PaywallEvents
