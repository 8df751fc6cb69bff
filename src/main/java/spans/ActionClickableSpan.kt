package spans

import android.text.style.ClickableSpan
import android.view.View

/** A clickable span that runs the given action when its text is clicked (a link in a text view). */
class ActionClickableSpan(private val action: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        action()
    }
}
