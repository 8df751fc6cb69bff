package account

/** The user's account on the backend (sign-in, the user's data), as the circle list holds it. */
typealias AccountService = app.account2.UserInteractor
