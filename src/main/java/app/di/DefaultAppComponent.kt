package app.di

/** The app's graph (app.injection2.AppComponent) under the name the non-payers paywall uses. */
typealias DefaultAppComponent = app.injection2.AppComponent
