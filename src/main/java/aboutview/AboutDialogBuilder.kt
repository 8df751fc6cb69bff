package aboutview

import android.content.Context
import android.view.View
import items.ListItem
import mehdi.sakout.aboutpage.AboutPage

/**
 * android-about-page's AboutPage under the name the about screen uses: the screen sets the
 * description and image itself, reads the themed context and the page's view, and adds its items.
 */
class AboutDialogBuilder(context: Context, isDark: Boolean) {
    private val page = AboutPage(context, isDark)

    var description: CharSequence? = null
    var imageRes: Int = 0

    /** The page's view (its description and image are written by the caller). */
    val view: View = page.create()

    /** The page's themed context (AboutPage inflates its view with it). */
    val context: Context get() = view.context

    fun addItem(item: ListItem): AboutDialogBuilder {
        page.addItem(item.toElement())
        return this
    }
}
