package app.dispatch

/** The merged function class under the name the tracking upload uses (kind 5: the connectivity alert flag). */
typealias Action = app.zalmevex.dispatch.DispatchingFunction
