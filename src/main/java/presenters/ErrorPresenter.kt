package presenters

/** The tracking-mode dialog's button listener as MultiCallback kind 13 (its save failed) reads it. */
typealias ErrorPresenter = app.events.ui.TrackingModeClickListener
