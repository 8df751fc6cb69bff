package net.zalmevex.android.support

/** Closes the contact-support form. */
object CloseSupport : ContactSupportViewModel.Effect()
