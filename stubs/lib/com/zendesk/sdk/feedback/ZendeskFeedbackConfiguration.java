// Stand-in for Zendesk SDK 1.x (not served): what the contact form's ticket is about.
package com.zendesk.sdk.feedback;

public interface ZendeskFeedbackConfiguration {
    String getRequestSubject();
}
