package progress

/** The sign-in screens' loading spinner as MultiCallback's error roles dismiss it (dialogs.LoadingDialog). */
typealias LoadingIndicator = dialogs.LoadingDialog
