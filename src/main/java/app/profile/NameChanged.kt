/*
 * Profile action carrying the name field's latest text after an edit.
 */
package app.profile

data class NameChanged(val name: String) : ProfileAction()
