package app.account2

import android.content.Context
import camera.capture.ExecutorProvider
import errors.ErrorHandler
import app.events.ui.TrackingModeClickListener

// The tracking-mode dialog's binding under the names MultiCallback kind 13 (a failed save) reads.

/** The dialog's binding (camera.capture.ExecutorProvider). */
internal val TrackingModeClickListener.container: ExecutorProvider
    get() = binding

/** The spinner shown while the chosen mode is saved. */
internal val ExecutorProvider.progress: Any?
    get() = loadingDialog

/** The screens' error handler: logs the failure and shows it in the error dialog. */
internal val ExecutorProvider.errorHandler: Any
    get() = ErrorHandler()

internal fun ErrorHandler.show(context: Context, error: Throwable) = ErrorHandler.handle(context, error)
