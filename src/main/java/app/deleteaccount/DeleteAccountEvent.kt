package app.deleteaccount

/** The event the delete-account success step (app.places2.ActionTask kind 1) sends: back out of the screen. */
typealias DeleteAccountEvent = Event.NavigateBack
