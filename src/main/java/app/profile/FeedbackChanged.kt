/*
 * Profile action carrying the feedback field's latest text after an edit.
 */
package app.profile

data class FeedbackChanged(val feedback: String) : ProfileAction()
