package helpers

/** The app's accounts on the device (app.util6.AuthIdProvider.getAccounts). */
typealias AccountsHelper = app.util6.AuthIdProvider
