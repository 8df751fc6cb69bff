package app.loading

/** The loading dialog (dialogs.LoadingDialog) under the name ClickDispatcher kind 16 dismisses. */
typealias LoadingDialog = dialogs.LoadingDialog
