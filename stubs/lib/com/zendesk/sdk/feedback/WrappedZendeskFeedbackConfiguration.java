// Stand-in for Zendesk SDK 1.x (not served): a contact configuration carried as an intent extra.
package com.zendesk.sdk.feedback;

import java.io.Serializable;

public class WrappedZendeskFeedbackConfiguration implements ZendeskFeedbackConfiguration, Serializable {
    private final String subject;

    public WrappedZendeskFeedbackConfiguration(ZendeskFeedbackConfiguration configuration) {
        subject = configuration.getRequestSubject();
    }

    @Override
    public String getRequestSubject() {
        return subject;
    }
}
