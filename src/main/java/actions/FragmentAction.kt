package actions

/** The screens' deferred action (the merged task of kind 2: the permission screen checks again). */
typealias FragmentAction = app.map.TaskRunner
