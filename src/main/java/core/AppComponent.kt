package core

/** The app's dependencies as the one-location map holds them. */
typealias AppComponent = app.core3.AppComponent
