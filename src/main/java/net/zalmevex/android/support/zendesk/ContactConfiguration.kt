package net.zalmevex.android.support.zendesk

import com.zendesk.sdk.feedback.ZendeskFeedbackConfiguration

/** What the Zendesk contact form's ticket is about. */
class ContactConfiguration(private val subject: String) : ZendeskFeedbackConfiguration {
    override fun getRequestSubject() = subject
}
