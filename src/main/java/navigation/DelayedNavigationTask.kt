package navigation

/** The posted screen steps under the second name their callers import. */
typealias DelayedNavigationTask = tasks.DelayedNavigationTask
