package app.ui

/** The view that hosts a composition's layers. */
typealias HostView = android.view.ViewGroup
