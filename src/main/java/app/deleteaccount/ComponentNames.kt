package app.deleteaccount

import analytics2.AnalyticsDispatcher
import app.account2.UserInteractor
import app.account2.UserInteractorImpl
import app.injection2.AppComponent
import app.support.CommonUtils
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew

// The graph's objects under the names the delete-account screen reads.

internal val AppComponent.analytics: AnalyticsDispatcher get() = analyticsDispatcherProvider.get()

internal val AppComponent.dataStore: DataStore get() = dataStore()

internal val AppComponent.userInteractor: UserInteractor get() = userInteractorProvider.get()

/** The data layer's user client (API service and tracker) that the account interactor works on. */
internal val UserInteractorImpl.apiClient: app.circles.UserInteractor
    get() = CommonUtils.getDependencies(application).userInteractor() as app.circles.UserInteractor
