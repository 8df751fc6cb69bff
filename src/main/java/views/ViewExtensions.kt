/*
 * Lets Java and Kotlin callers make a view visible through a static call.
 */
package views

import android.view.View

/** View visibility helpers. */
object ViewExtensions {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }
}
