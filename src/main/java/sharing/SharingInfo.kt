package sharing

/** What another app shared into a circle (its text and picture), as the intent carries it. */
typealias SharingInfo = app.invite.Sharing
