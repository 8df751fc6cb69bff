package handlers

/** The screens' error handler (the merged function of kind 4: the permission screen logs and closes). */
typealias FragmentErrorHandler = app.zalmevex.dispatch.DispatchingFunction
