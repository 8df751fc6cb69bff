package app.groupmenu

/** The group details' member menu (its holder and listener) under the name ActionRunner's remove-member kind casts to. */
typealias MemberMenu = app.session.InitialsAvatarSource
