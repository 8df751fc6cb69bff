package app.deleteaccount

/** The delete-account screen's state: a deletion running, the checkbox ticked, a web user. */
data class ImageState(
    val isLoading: Boolean,
    val isConfirmed: Boolean,
    val isWebUser: Boolean,
)
