package animation

/** The views' animation helpers (fades, the enter and scale animations) under the name the circle list imports. */
typealias AppUtils = app.util2.AppUtils
