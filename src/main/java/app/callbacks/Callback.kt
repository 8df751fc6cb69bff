package app.callbacks

/** A callback run once, with nothing passed (an Action of the app's callbacks). */
typealias Callback = callbacks2.Action
