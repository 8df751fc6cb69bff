package app.navigation

/** The posted screen steps under the name the create-place screen's map-ready step imports. */
typealias DelayedNavigationTask = tasks.DelayedNavigationTask
