/*
 * Holds the onboarding state for location permission and turns UI events into analytics, geofence
 * refreshes and one-shot commands. uiState starts in loading with the allow screen hidden, and
 * onEvent only ever changes showAllowLocationScreen. Commands go through a Channel that is exposed
 * as a Flow, so each command reaches one collector, and trySend never suspends, so onEvent returns
 * at once.
 */
package app.feature2

import appcontext.onboardingFlow
import analytics2.AnalyticsDispatcher
import analytics2.Event
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.account2.ConsistencyRepository
import app.events.UiEvent
import kotlinx.coroutines.Dispatchers
import locationpermission.CloseLocationPermission
import locationpermission.LocationPermissionEvent
import locationpermission.OpenLocationPrivacyPolicy
import locationpermission.RequestLocationPermission
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import location.GeofenceManager
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.PreferencesNew

class OnboardingViewModel (

    private val analytic: AnalyticsDispatcher,
    private val preferences: PreferencesNew,
    private val consistencyInteractor: ConsistencyRepository,
    private val geofenceManager: GeofenceManager
    ) : AndroidViewModel(FamilonetApplication.getInstance()) {


    private val _uiState = MutableStateFlow(
        UiState(
            isLoading = true,
            showAllowLocationScreen = false,
            errorMessage = null,
            isOnboarding = false
        )
    )

    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * A default Channel has no buffer, so trySend delivers only when a collector is already
     * waiting and otherwise drops the command.
     */
    private val _events = Channel<LocationPermissionEvent>()
    val events: Flow<LocationPermissionEvent> = _events.receiveAsFlow()

    /**
     * Only these four events are accepted; any other UiEvent throws
     * NoWhenBranchMatchedException.
     */
    fun onEvent(event: UiEvent) {
        when (event) {
            ShowAllowLocationScreen -> {
                // update repeats the copy if another writer changed the state in the meantime, so
                // the other fields keep their latest values.
                _uiState.update { it.copy(showAllowLocationScreen = true) }
            }

            AskPermissionClicked.INSTANCE -> {
                // The merged params hold two keys: answer is "ask me" and ob_type is the stored
                // onboarding flow.
                val obTypeParams = mapOf("ob_type" to preferences.onboardingFlow)
                val event = Event(
                    name = "location_screen_pressed",
                    params = mapOf("answer" to "ask me") + obTypeParams
                )
                analytic.trackEvent(event)
                // Tracked before sending, so the analytics event is recorded even if the request is
                // dropped.
                _events.trySend(RequestLocationPermission)
            }

            GrantPermissionClicked -> {
                // Unlike the ask path, this path records no analytics event.
                _events.trySend(OpenLocationPrivacyPolicy)
            }

            LocationPermissionChanged -> {
                // The refresh runs on the caller's thread before the background wait starts.
                geofenceManager.refresh("Location permission changed")

                // This is cancelled with viewModelScope, so CloseLocationPermission is never sent after
                // the view model is cleared.
                viewModelScope.launch(Dispatchers.IO) {
                    // Waits until the consistency stream finishes, ignoring its values and errors
                    consistencyInteractor.observeConsistencyModel()
                        .toObservable<Unit>().asFlow()
                        .catch { }
                        .collect()
                    _events.trySend(CloseLocationPermission)
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
