package locations

/** The account's location uploads with their user update (AccountManager2 serves them). */
typealias LocationRepository = app.account2.UserInteractor

/** The implementation the alarm screen sends its alert through. */
typealias LocationRepositoryImpl = app.account2.AccountManager2

/** The user update after an alert upload: apply sends it, accept stores the returned user (UserUpdateHandler). */
typealias UserLocationFunction = app.account2.UserUpdateHandler
