package alerts

/** The app's alert dialog builder, under the name the profile screen imports. */
typealias AlertDialogBuilder = alert.AlertDialogBuilder
