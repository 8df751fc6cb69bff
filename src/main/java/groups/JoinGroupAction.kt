package groups

/** The member list's partner-row delegate under the name its click dispatcher imports. */
typealias JoinGroupAction = app.groups.JoinGroupAction
