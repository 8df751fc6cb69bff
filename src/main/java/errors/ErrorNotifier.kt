package errors

/** The error dialogs under the name lanmeren.CallbackAdapter calls (ErrorNotifier.showError). */
typealias ErrorNotifier = ErrorDialogs
