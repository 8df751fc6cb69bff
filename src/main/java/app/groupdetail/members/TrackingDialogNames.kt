package app.groupdetail.members

import camera.capture.ExecutorProvider

// The tracking-mode dialog's binding under the names TaskRunnable kind 9 (its save succeeded) reads.

/** The shown dialog. */
internal val ExecutorProvider.b: Any?
    get() = dialog

/** The spinner shown while the chosen mode is saved. */
internal val ExecutorProvider.a: Any?
    get() = loadingDialog
