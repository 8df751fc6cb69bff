package events

/** The paywall's click events (app.events.PaywallEvents) under the package the paywall view models import. */
typealias PaywallEvents = app.events.PaywallEvents
