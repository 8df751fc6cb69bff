package app.places2

import app.account.ZalmevexServiceStarter
import app.account2.AppDependencies
import dialogs.LoadingDialog
import io.reactivex.Scheduler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import presenters.BasePresenter

// The names the places list's callbacks read the presenter and its sources by.

/** Where the places presenter saves places (the application and its service starter). */
val BasePresenter.zoneRepository: AppDependencies
    get() = (this as PlacesPresenter).zoneSource

val BasePresenter.mainScheduler: Scheduler
    get() = (this as PlacesPresenter).locationStore

val BasePresenter.disposables: disposables.SubscriptionSet
    get() = (this as PlacesPresenter).subscriptions

/** The service starter, whose active circle refresh follows a deleted place. */
val AppDependencies.store: ZalmevexServiceStarter
    get() = apiClient

fun LoadingDialog.Companion.show(context: android.content.Context?): LoadingDialog = show(context!!)

/** kotlinx's compareAndSet under the name R8 gave it. */
fun <T> MutableStateFlow<T>.h(expect: T, update: T): Boolean = compareAndSet(expect, update)

/** kotlinx's trySend under the name R8 gave it. */
fun <E> Channel<E>.j(element: E) = trySend(element)

/** The paywall from a fragment's (nullable) activity, as the places list's premium header opens it. */
fun navigation.FlowNavigator.Companion.startPaywall(context: android.content.Context?, entryPoint: entry.EntryPoint) =
    startPaywall(context!!, entryPoint)

/** The delete-account view model's analytics, as ActionTask kind 1 reads them. */
val app.deleteaccount.DeleteAccountViewModel.analytics: analytics2.AnalyticsDispatcher
    get() = analyticsDispatcher
