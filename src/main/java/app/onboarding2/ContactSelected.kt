/*
 * Carries the phone number picked from a contact as an EnterPhoneAction.
 */
package app.onboarding2

data class ContactSelected(val phoneNumber: String) : EnterPhoneAction()
