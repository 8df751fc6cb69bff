package app.profile

import net.zalmevex.android.support.ContactSupportViewModel

/** What the contact-support form tells its screen once (close, or a failed send). */
typealias ProfileEvent = ContactSupportViewModel.Effect
