package app.account2

/** The account interactor the graph builds, under the name its callers cast to. */
typealias UserInteractorImpl = AccountManager2
