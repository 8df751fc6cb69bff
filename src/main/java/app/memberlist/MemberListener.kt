package app.memberlist

/** The member menu's listener: the service starter, which refreshes the circle after a member was removed. */
typealias MemberListener = app.account.ZalmevexServiceStarter
