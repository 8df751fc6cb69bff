package app.deleteaccount

/** What the delete-account screen sends to its view model, and the view model's navigation. */
sealed class Event {
    object ConfirmClicked : Event()
    object DeleteClicked : Event()
    object CancelClicked : Event()
    object NavigateBack : Event()
}
