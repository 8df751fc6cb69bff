package account

/** The app's account service (AccountManager2), under the name the circle list casts to. */
typealias AccountServiceImpl = app.account2.AccountManager2
