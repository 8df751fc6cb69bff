package app.account

// The graph's service starter under the name TaskRunner kind 17 (the upload's completion) casts to.
typealias AccountServiceStarter = ZalmevexServiceStarter
