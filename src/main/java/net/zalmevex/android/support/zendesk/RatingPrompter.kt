package net.zalmevex.android.support.zendesk

import android.app.Activity
import com.zendesk.sdk.feedback.ZendeskFeedbackConfiguration
import net.zalmevex.android.activities.ZendeskFeedbackActivity

/** The FAQ screen's contact entries: the contact form, about what the screen was opened with. */
class RatingPrompter {
    fun showContact(activity: Activity) {
        val opened = activity.intent.getSerializableExtra("extra_contact_configuration") as ZendeskFeedbackConfiguration
        ZendeskFeedbackActivity.launchFeedback(activity, ContactConfiguration(opened.requestSubject))
    }
}
