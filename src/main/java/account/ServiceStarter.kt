package account

/** The app's service starter, under the name the profile screen imports. */
typealias ServiceStarter = app.account.ZalmevexServiceStarter
