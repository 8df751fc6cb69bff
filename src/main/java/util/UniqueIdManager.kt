package util

/** The install's unique id store under the name the onboarding host imports. */
typealias UniqueIdManager = identity.UniqueIdManager
