package net.zalmevex.android.interactors

/** The circle updater under the name the leave-circle callback (DispatchingFunction kind 1) casts to. */
typealias CircleInteractor = app.account2.CircleUpdater
