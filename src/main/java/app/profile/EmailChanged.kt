/*
 * Profile action carrying the new email text after an edit.
 */
package app.profile

data class EmailChanged(val email: String) : ProfileAction()
