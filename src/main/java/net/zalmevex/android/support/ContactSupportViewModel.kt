/*
 * Holds the support form's state in a StateFlow and delivers one-off effects through a channel.
 * handle updates each field and its validity as the user types. send checks the state, marks it
 * loading and posts the request in viewModelScope, ending in Success or a SendFailed effect. close
 * emits CloseSupport.
 */
package net.zalmevex.android.support

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.circles.FeedbackInteractor
import app.profile.EmailChanged
import app.profile.FeedbackChanged
import app.profile.NameChanged
import app.profile.ProfileAction
import app.profile.SendFailed
import app.profile.UiState
import app.profile.UiStatus
import app.support.CommonUtils
import errors.mapToFailure
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.zalmevex.backend.support.data.Comment
import net.zalmevex.backend.support.data.FeedbackRequest
import net.zalmevex.backend.support.data.RequestData
import net.zalmevex.backend.support.data.Requester

/**
 * The contact-support form: the name (1 to 49 characters), a valid e-mail address and the
 * feedback, sent as a support request (POST feedback/) once all three are given.
 */
class ContactSupportViewModel(application: Application) : AndroidViewModel(application) {

    /** What the form tells its screen once. */
    abstract class Effect

    /**
     * Starts empty and invalid, so send does nothing until the name and e-mail pass their checks
     * and the feedback is non-empty.
     */
    val uiState = MutableStateFlow(UiState("", "", "", emailValid = false, nameValid = false, loading = false, state = UiStatus.Input))

    /**
     * A channel delivers each effect once, to one collector. BUFFERED lets effects queue while no
     * one is collecting.
     */
    private val effectChannel = Channel<Effect>(Channel.BUFFERED)
    val effects = effectChannel.receiveAsFlow()

    fun handle(action: ProfileAction) {
        // For example, a 50-character name sets nameValid false and a 49-character one sets it
        // true. Any other ProfileAction changes nothing.
        when (action) {
            is NameChanged -> uiState.update { it.copy(name = action.name, nameValid = action.name.length in 1..49) }
            is EmailChanged -> uiState.update { it.copy(email = action.email, emailValid = Patterns.EMAIL_ADDRESS.matcher(action.email).matches()) }
            is FeedbackChanged -> uiState.update { it.copy(feedback = action.feedback) }
        }
    }

    /** Sends the form when it is complete; nothing is sent otherwise. */
    fun send() {
        val state = uiState.value
        // The loading check stops a second tap from sending a duplicate request while one is in
        // flight.
        if (!state.emailValid || !state.nameValid || state.feedback.isEmpty() || state.loading) return
        uiState.update { it.copy(loading = true) }
        // Built from the snapshot read before loading was set, so the request carries the values
        // as they were when send was called.
        val request = FeedbackRequest(RequestData(Requester(state.name, state.email), "Feedback from the Android app", Comment(state.feedback)))
        val interactor = CommonUtils.getDependencies(getApplication()).feedbackInteractorLazy.value as FeedbackInteractor
        viewModelScope.launch {
            try {
                interactor.sendFeedback(request)
                uiState.update { it.copy(loading = false, state = UiStatus.Success) }
            } catch (e: Throwable) {
                uiState.update { it.copy(loading = false) }
                effectChannel.send(SendFailed(e.mapToFailure()))
            }
        }
    }

    fun close() {
        // trySend does not suspend, so close needs no coroutine.
        effectChannel.trySend(CloseSupport)
    }
}
