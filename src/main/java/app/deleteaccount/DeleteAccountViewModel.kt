/*
 * Keeps the deletion screen's state and carries out the deletion. handleEvent turns UI events into
 * state changes or a deletion, uiState feeds the screen, and events tells the fragment to leave. A
 * deletion sets loading and asks the account repository to delete the current user id. Its
 * callback then either logs out and sends NavigateBack, or clears loading and shows a toast.
 */
package app.deleteaccount

import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.account2.UserInteractor
import app.account2.UserInteractorImpl
import analytics2.AnalyticsDispatcher
import app.analytics2.trackEvent
import app.data.repositoriesOf
import app.disposables.plusAssign
import app.threading.ActionDisposable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew

/**
 * Confirms and performs the deletion of the signed-in user's account.
 */
class DeleteAccountViewModel(
    private val analytics: AnalyticsDispatcher,
    private val preferences: PreferencesNew,
    private val dataStore: DataStore,
    private val userInteractor: UserInteractor,
) : AndroidViewModel(FamilonetApplication.getInstance()) {

    /** The graph hands the preferences over as their provider (AppComponent.preferencesNew). */
    constructor(
        analytics: AnalyticsDispatcher,
        preferences: app.di3.ScopedProvider<PreferencesNew>,
        dataStore: DataStore,
        userInteractor: UserInteractor,
    ) : this(analytics, preferences.get(), dataStore, userInteractor)

    private val disposables = CompositeDisposable()

    private val _state = MutableStateFlow(ImageState(isLoading = false, isConfirmed = false, isWebUser = false))
    val uiState: StateFlow<ImageState> = _state.asStateFlow()

    /**
     * No capacity is given, so send suspends until the fragment's collector takes the event. For
     * this reason each send runs in its own viewModelScope coroutine.
     */
    private val _events = Channel<Event>()
    val events = _events.receiveAsFlow()

    /** The state, events and analytics as the success step app.places2.ActionTask kind 1 reads them. */
    internal val stateFlow get() = _state
    internal val eventChannel get() = _events
    internal val analyticsDispatcher get() = analytics

    /**
     * Runs once per view model instance, so the analytics event and the isWebUser read are not
     * repeated when the fragment's view is recreated.
     */
    init {
        trackEvent("delete_confirm_opened", null, analytics)
        _state.update { it.copy(isWebUser = preferences.isWebUser()) }
    }

    fun handleEvent(event: Event) {
        // ConfirmClicked flips isConfirmed, so two taps return the state to unconfirmed. Events
        // not handled here, such as NavigateBack, fall to the else branch and are ignored.
        when (event) {
            is Event.ConfirmClicked -> _state.update { it.copy(isConfirmed = !it.isConfirmed) }
            is Event.DeleteClicked -> {
                deleteAccount()
            }
            is Event.CancelClicked -> {
                viewModelScope.launch { _events.send(Event.NavigateBack) }
            }
            else -> Unit
        }
    }

    private fun deleteAccount() {
        viewModelScope.launch {
            val application = getApplication<FamilonetApplication>()
            _state.update { it.copy(isLoading = true) }
            // Deletion is only requested for a signed-in user
            if (dataStore.userId != null) {
                val userId = dataStore.userId ?: ""
                // The account is gone from the backend: the device forgets it too (a local logout).
                val onSuccess: () -> Unit = {
                    application.logout("Account deleted", true)
                    viewModelScope.launch { _events.send(Event.NavigateBack) }
                }
                val onError: () -> Unit = {
                    _state.update { it.copy(isLoading = false) }
                    Toast.makeText(application, R.string.delete_account_error, Toast.LENGTH_SHORT).show()
                }
                // The cast requires the injected interactor to be a UserInteractorImpl; any other
                // implementation throws ClassCastException here.
                val accountRepository = repositoriesOf((userInteractor as UserInteractorImpl).apiClient).accountRepository()
                // On success isLoading is left true, so the button stays hidden until the activity
                // finishes. On failure isLoading returns to false, and the button reappears if the
                // state is still confirmed.
                val callback = { success: Boolean -> if (success) onSuccess() else onError() }
                val job = accountRepository.deleteAccount(userId, callback)
                // Wraps the job's cancel in a disposable kept in disposables, which onCleared
                // clears.
                disposables += ActionDisposable { job.cancel() }
            }
        }
    }

    override fun onCleared() {
        disposables.clear()
    }
}
