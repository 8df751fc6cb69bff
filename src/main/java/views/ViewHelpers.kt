package views

import android.view.View

/** Static view helpers under the name Kotlin and Java callers use. */
object ViewHelpers {
    /** Sets the view's visibility (View.VISIBLE, INVISIBLE or GONE). */
    @JvmStatic
    fun setVisibility(view: View, visibility: Int) {
        view.visibility = visibility
    }
}
