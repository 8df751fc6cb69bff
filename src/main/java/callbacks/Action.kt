package callbacks

/** The no-argument callback under the name the sign-in steps import. */
typealias Action = callbacks2.Action
