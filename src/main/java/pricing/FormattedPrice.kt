package pricing

/** A plan's price text from a string resource and its arguments (app.ui.UiText.Resource). */
typealias FormattedPrice = app.ui.UiText.Resource
