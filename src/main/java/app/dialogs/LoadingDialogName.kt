package app.dialogs

/** The screens' loading dialog under the name the merged callbacks import (Kotlin callers; Java callers import dialogs.LoadingDialog). */
typealias LoadingDialog = dialogs.LoadingDialog
