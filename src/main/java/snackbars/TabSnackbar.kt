package snackbars

/** The group screen's bar at the foot of a tab: Material's Snackbar. */
typealias TabSnackbar = com.google.android.material.snackbar.Snackbar
