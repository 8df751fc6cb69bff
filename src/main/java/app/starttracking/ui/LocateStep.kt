package app.starttracking.ui

/** The pseudo-locate screen's steps. */
enum class LocateStep {
    STEP_1,
}
