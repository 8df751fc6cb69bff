package app.alerts

/** A plan's price text given as is (app.ui.UiText.Plain). */
typealias PricePerPeriod = app.ui.UiText.Plain
