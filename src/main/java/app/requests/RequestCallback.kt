package app.requests

/** The screen that waits for a sign-in request's result (the intro screens hand themselves on). */
typealias RequestCallback = android.app.Activity
