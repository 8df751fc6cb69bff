package onboarding2

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

class LinkClickListener(
    val kind: Int,
    val callback: () -> Unit
) : LinkInteractionListener {

    // Every kind runs its callback the same way.
    override fun onClick(link: LinkAnnotation) {
        // The link argument is never read; only the callback decides what happens.
        callback.invoke()
    }
}
