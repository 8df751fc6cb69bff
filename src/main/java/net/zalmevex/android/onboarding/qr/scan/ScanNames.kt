package net.zalmevex.android.onboarding.qr.scan

import app.di3.ScopedProvider
import app.injection2.AppComponent

/** The graph's scoped provider that the scan screen reads lazily on start (its value is not used): the data store's. */
val AppComponent.scopedProvider: ScopedProvider<*> get() = dataStoreProvider
