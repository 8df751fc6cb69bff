package app.events

/** Something the user did on a screen, reported to its view model. */
abstract class UiEvent
