package onboarding2

import textlinks.TextLink
import textlinks.LinkHandler

class LinkClickListener(
    val kind: Int,
    val callback: () -> Unit
) : LinkHandler {

    // Every kind runs its callback the same way.
    override fun onClick(link: TextLink) {
        // The link argument is never read; only the callback decides what happens.
        callback.invoke()
    }
}
