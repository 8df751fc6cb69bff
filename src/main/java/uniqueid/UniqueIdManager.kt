package uniqueid

/** The install's unique id store under the name the join screen imports. */
typealias UniqueIdManager = identity.UniqueIdManager
