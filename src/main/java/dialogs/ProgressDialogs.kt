package dialogs

/** The loading dialog under the name the welcome screen's handler shows it by. */
typealias ProgressDialogs = LoadingDialog
