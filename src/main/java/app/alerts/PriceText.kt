package app.alerts

import app.ui.UiText

/** A plan's price text (app.ui.UiText). */
typealias PriceText = UiText

/** A price text given as is. */
typealias Price = UiText.Plain

/** A price text from a string resource with its format arguments. */
fun FormattedText(resId: Int, formatArgs: Array<out Any>): UiText = UiText.Resource(resId, *formatArgs)
