package ui

/** A dialog that the cancel listener's other kinds cancel. */
typealias CancelableDialog = android.app.Dialog
