package net.zalmevex.android.activities

import dagger.Lazy
import net.zalmevex.android.support.zendesk.RatingPrompter

/** Sets the Zendesk FAQ screen's injected field (package-private, so from its own package). */
internal fun injectZendesk(activity: ZendeskFAQActivity) {
    activity.zendeskHelperProvider = Lazy { RatingPrompter() }
}
