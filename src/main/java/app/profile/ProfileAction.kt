package app.profile

/** What the user does in the contact-support form: the typed name, e-mail and feedback. */
abstract class ProfileAction
