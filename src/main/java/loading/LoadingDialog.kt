package loading

/** The loading dialog under the name the profile and sign-up screens import. */
typealias LoadingDialog = dialogs.LoadingDialog
