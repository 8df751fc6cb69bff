package app.ui

import android.content.Context

/**
 * A text of a paywall plan: either given as is, or a string resource with its format arguments,
 * resolved against a context when the screen draws it.
 */
sealed class UiText {

    class Plain(val text: String) : UiText()

    class Resource(val resId: Int, vararg val args: Any) : UiText()

    fun asString(context: Context): String = when (this) {
        is Plain -> text
        is Resource -> context.getString(resId, *args)
    }

    fun resolve(context: Context): String = asString(context)
}
