/*
 * Runs the join-circle screen: it keeps a UiState in a MutableStateFlow, sends navigation events
 * through a channel, and chains sign-in, registration and joining. SubmitCode or a scanned code
 * leads to submitCode(), which checks the network, sets joining, then joins straight away when an
 * account exists or authenticates anonymously first. JoinResultHandler and JoinErrorHandler write
 * _uiState and authModel directly, so this class and those handlers share that state. Auth,
 * register and login jobs are collected in disposables and ended in onCleared.
 */
package invite

import app.account2.UserInteractor
import analytics2.AnalyticsDispatcher
import analytics2.Event
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingManager
import app.di.DeviceInfo
import jobs.addJob
import errors.getErrorMessage
import groupsetup.GroupSetupEvent
import groupsetup.ScanInviteCode
import groupsetup.ShowWelcome
import groupsetup.SkipGroupSetup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest
import net.zalmevex.backend.api.dto.JoinCircleRequest
import net.zalmevex.backend.api.dto.RegisterRequest
import net.zalmevex.backend.api.interactor.AuthenticationModel
import result.NoError
import result.ReasonUnknown
import result.Success
import app.support.CommonUtils
import analytics.AnalyticsService
import uniqueid.UniqueIdManager

class JoinViewModel(
    remoteConfig: RemoteConfig,
    val analytic: AnalyticsDispatcher,
    val preferences: PreferencesNew,
    val zalmevexTracker: AnalyticsService,
    val familonet: Familonet,
    val deviceConfigurationProvider: DeviceInfo,
    val userInteractor: UserInteractor,
    val dataStore: DataStore,
    val billingRepository: BillingManager,
    val uniqueIdManager: UniqueIdManager
) : AndroidViewModel(FamilonetApplication.getInstance()) {
    /**
     * Set only by a successful kind 0 JoinResultHandler; register() throws if it is still null.
     */
    var authModel: AuthenticationModel? = null
    /**
     * Receives the auth and register jobs added here and the login disposable added by
     * JoinResultHandler; onCleared calls its f.
     */
    val disposables = Ta.b_2()
    /**
     * Starts not loading, not joining, with no error and an empty code.
     */
    val _uiState = MutableStateFlow(UiState(isLoading = false, joining = false, errorMessage = null, code = ""))
    val uiStateFlow = _uiState.asStateFlow()
    /**
     * Channel() with no capacity is a rendezvous channel, so trySend delivers only if a collector
     * is waiting at that moment; receiveAsFlow hands each event to one collector.
     */
    val eventChannel = Channel<GroupSetupEvent>()
    val eventFlow = eventChannel.receiveAsFlow()

    init {
        // Tracked once for each view model instance.
        analytic.trackEvent(Event("join_circle_screen_shown", null))
    }

    fun authenticateAnonymously() {
        val application = getApplication<FamilonetApplication>()
        val authService = CommonUtils.getFamilonetDependencies(application).authService()
        val deviceId = deviceConfigurationProvider.getDeviceId()
        val job = authService.authenticateAnonymous(AuthenticateAnonymousRequest(deviceId), JoinResultHandler(0, application, this))
        disposables.addJob(job)
    }

    fun joinCircle() {
        val code = _uiState.value.code
        // Surrounding whitespace is dropped, e.g. " AB12 " is sent as "AB12"; an empty code is
        // still sent.
        val trimmed = code?.trim()?.toString()
        if (trimmed != null) {
            val application = getApplication<FamilonetApplication>()
            // The result arrives at JoinResultHandler kind 1.
            CommonUtils.getFamilonetDependencies(application).circleService().joinCircle(JoinCircleRequest(trimmed), JoinResultHandler(1, application, this))
        }
    }

    fun trackClick(answer: String) {
        analytic.trackEvent(Event("join_circle_screen_clicked", mapOf("answer" to answer)))
    }

    fun onEvent(event: JoinEvent) {
        when (event) {
            BackPressed -> {
                trackClick("back")
                eventChannel.trySend(ShowWelcome)
            }
            SubmitCode -> submitCode()
            ScanClicked -> {
                trackClick("scan_code")
                eventChannel.trySend(ScanInviteCode)
            }
            CreateCircleClicked -> {
                if (deviceConfigurationProvider.isNetworkConnected()) {
                    trackClick("create_circle")
                    // isLoading stays true after SkipGroupSetup is sent; nothing here clears it
                    // again.
                    _uiState.update { it.copy(isLoading = true, errorMessage = null) }
                    eventChannel.trySend(SkipGroupSetup)
                } else {
                    // When offline, nothing is sent and the state holds NoError as its reason.
                    _uiState.update { it.copy(isLoading = false, joining = false, errorMessage = NoError) }
                }
            }
            is ScanDataUpdated -> {
                val groupCode = event.groupCode
                // The code is stored before submitCode runs in the same coroutine, because
                // joinCircle reads it from _uiState.value.
                viewModelScope.launch(Dispatchers.IO) {
                    _uiState.update { it.copy(code = groupCode) }
                    submitCode()
                }
            }
            is InputChanged -> {
                val text = event.text
                // Typing clears any earlier error and the loading and joining flags.
                _uiState.update { it.copy(isLoading = false, joining = false, errorMessage = null, code = text) }
            }
        }
    }

    fun register() {
        val application = getApplication<FamilonetApplication>()
        // Needs authModel from anonymous authentication; a null authModel or authId throws at the
        // !!.
        val request = RegisterRequest(
                authModel?.authId!!,
                deviceConfigurationProvider.getDeviceId(),
                null,
                uniqueIdManager.getUniqueId(),
                DeviceInfo.getLanguage(),
                DeviceInfo.getRegion(),
                DeviceInfo.getTimeZone(),
                deviceConfigurationProvider.getNetworkOperatorName2(),
                deviceConfigurationProvider.getMobileCountryCode(),
                deviceConfigurationProvider.getMobileNetworkCode(),
                null,
                null)
        // A registered account goes on to join; a failure is shown like a failed sign-in.
        val job = CommonUtils.getAppDependencies(application).onboardingRepository().register(request) { result ->
            if (result is Success) {
                application.onRegistered(request, result.data)
                joinCircle()
            } else {
                // Any non-Success result goes to the kind 0 handler, so it is shown and stored
                // like a failed anonymous sign-in, including forced logout.
                JoinResultHandler(0, application, this)(result)
            }
        }
        disposables.addJob(job)
    }

    fun submitCode() {
        val application = getApplication<FamilonetApplication>()
        trackClick("submit_code")
        // When offline, it returns before launching, with NoError as the reason and joining
        // cleared.
        if (!deviceConfigurationProvider.isNetworkConnected()) {
            _uiState.update { it.copy(isLoading = false, joining = false, errorMessage = NoError) }
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // joining is set before any call starts, and handlers clear it on failure.
                _uiState.update { it.copy(joining = true, errorMessage = null) }
                // Without a stored account the user has to be authenticated before joining.
                if (!familonet.hasAccount()) {
                    authenticateAnonymously()
                } else {
                    joinCircle()
                }
            } catch (e: Throwable) {
                val reasonUnknown = ReasonUnknown(e)
                val errorMessage = getErrorMessage(application, reasonUnknown)
                if (errorMessage != null) {
                    // A Toast must be shown on the main thread, so it is posted from this IO
                    // coroutine to Dispatchers.Main.
                    viewModelScope.launch(Dispatchers.Main) { Toast.makeText(application, errorMessage, Toast.LENGTH_LONG).show() }
                }
                _uiState.update { it.copy(joining = false, errorMessage = reasonUnknown) }
            }
        }
    }

    override fun onCleared() {
        // Ends the collected jobs when the view model is destroyed.
        disposables.f()
    }
}
