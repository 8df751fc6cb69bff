// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 114-139 of app/continuation/FunctionInvoker.kt
    /**
     * Records under the tracker's lock so concurrent records do not interleave.
     */
    private fun recordIdentifys(value: Any?): Any? {
        val longValue = (value as Number).toLong()
        val tracker = receiver as UsageTracker
        synchronized(tracker) {
            tracker.record(longValue, "identifys")
        }
        return Unit
    }

    /**
     * The level check and the record both run under the tracker's lock, so no other synchronized
     * caller can run between them. Nothing is recorded below level 4.
     */
    private fun recordIdentifyInterceptor(value: Any?): Any? {
        val longValue = (value as Number).toLong()
        val tracker = receiver as UsageTracker
        synchronized(tracker) {
            if (tracker.level >= 4) {
                tracker.record(longValue, "identify_interceptor")
            }
        }
        return Unit
    }
// lines 281-281 of app/continuation/FunctionInvoker.kt
        7 -> recordIdentifys(p1)
// lines 282-282 of app/continuation/FunctionInvoker.kt
        8 -> recordIdentifyInterceptor(p1)
// lines 143-147 of app/continuation/FunctionInvoker.kt
        0 -> {
            val error = p1 as Throwable
            (receiver as CompletionListener).onCompletion(error)
            Unit
        }
// lines 148-228 of app/continuation/FunctionInvoker.kt
        1 -> {
            val event = p1 as FeedbackEvent
            val viewModel = receiver as FeedbackViewModel
            val uiState = viewModel.uiState
            if (event is NameChanged) {
                // A name is valid at 1 to 49 characters. An empty name and a 50-character name are
                // both invalid.
                val isNameValid = event.name.length > 0 && event.name.length < 50
                // Compare-and-set loop: it retries on a concurrent update, so field changes made
                // by another writer are kept and only the name fields are replaced.
                while (true) {
                    val value = uiState.value as FeedbackUiState
                    if (uiState.compareAndSet(value, value.copy(name = event.name, isNameValid = isNameValid)))
                        break
                }
            } else if (event is EmailChanged) {
                // Validity is computed on every change and stored next to the value.
                val isEmailValid = Patterns.EMAIL_ADDRESS.matcher(event.email).matches()
                while (true) {
                    val value = uiState.value as FeedbackUiState
                    if (uiState.compareAndSet(value, value.copy(email = event.email, isEmailValid = isEmailValid)))
                        break
                }
            } else if (event is MessageChanged) {
                while (true) {
                    val value = uiState.value as FeedbackUiState
                    if (uiState.compareAndSet(value, value.copy(message = event.message)))
                        break
                }
            } else {
                val events = viewModel.events
                val analytics = viewModel.analytics
                if (event == SendClicked) {
                    val connectionChecker = viewModel.connectionChecker
                    // A null checker counts as connected. When offline, only the error is shown:
                    // nothing is tracked or sent.
                    if (connectionChecker != null && !connectionChecker.isConnected()) {
                        events.post(ShowError(OfflineError))
                    } else {
                        analytics.track(AnalyticsEvent("feedback_form_screen_clicked", Maps.entry("answer", "send")))
                        val email = (uiState.value as FeedbackUiState).email
                        val name = (uiState.value as FeedbackUiState).name
                        val message = (uiState.value as FeedbackUiState).message
                        // Both checks are recomputed from the current state rather than taken from
                        // the stored flags.
                        val isEmailValid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
                        val isNameValid = name.length > 0 && name.length < 50
                        if (isEmailValid && isNameValid) {
                            Coroutines.launch(
                                viewModel.viewModelScope,
                                Dispatch.background,
                                SendFeedbackTask(viewModel, email, name, message, null),
                                2
                            )
                        } else {
                            // Invalid input only writes both flags so the form can show them.
                            // Nothing is sent.
                            while (true) {
                                val value = uiState.value as FeedbackUiState
                                if (uiState.compareAndSet(value, value.copy(isEmailValid = isEmailValid, isNameValid = isNameValid)))
                                    break
                            }
                        }
                    }
                } else if (event == CloseClicked) {
                    // Close is tracked only from the Input step, but the screen closes from any
                    // step.
                    if ((uiState.value as FeedbackUiState).step == FeedbackStep.Input) {
                        analytics.track(AnalyticsEvent("feedback_form_screen_clicked", Maps.entry("answer", "close")))
                    }
                    events.post(CloseScreen)
                } else {
                    // Any event type not handled above is unexpected and throws.
                    if (event != Dismissed) {
                        throw NoWhenBranchMatchedException()
                    }
                    events.post(CloseScreen)
                }
            }
            Unit
        }
// lines 229-245 of app/continuation/FunctionInvoker.kt
        2 -> {
            val countries = p1 as ArrayList<Country>
            val presenter = receiver as ContactsPermissionPresenter
            // The list is stored before the search, so the loop below runs over the new countries.
            presenter.countries = countries
            val countryCode = HelpLauncher.countryCode(presenter.activity)
            var selectedCountry: Country? = null
            // The last matching entry wins
            for (country in presenter.countries) {
                if (kotlin.text.t_2.h(country.isoCode, countryCode)) {
                    selectedCountry = country
                }
            }
            // Passes null when no country matches the code.
            presenter.lanmeRenView.showCountry(selectedCountry)
            Unit
        }
// lines 273-280 of app/continuation/FunctionInvoker.kt
        6 -> {
            val longValue = (p1 as Number).toLong()
            val tracker = receiver as UsageTracker
            synchronized(tracker) {
                tracker.record(longValue, "events")
            }
            Unit
        }
// lines 283-291 of app/continuation/FunctionInvoker.kt
        9 -> {
            val callback = p1 as Function0<*>
            val callbacks = (receiver as ComposeHostView).pendingCallbacks
            // The same callback added twice is kept once, so it runs only once.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
            Unit
        }
// lines 292-321 of app/continuation/FunctionInvoker.kt
        10 -> {
            val direction = (p1 as FocusDirection).value
            val view = receiver as ComposeHostView
            val movedFocus: Boolean
            // Directions 7 and 8 have no Android counterpart
            if (direction != 7 && direction != 8) {
                // Any other direction without a mapping throws.
                val androidDirection = FocusInterop.toAndroidDirection(direction)
                    ?: throw IllegalStateException("Invalid focus direction")
                // When focused bounds are known, the search starts from that rectangle. Otherwise
                // it starts from the view that currently has focus.
                val bounds = view.focusedBounds()
                val rect = if (bounds != null) RectConversions.toAndroidRect(bounds) else null
                val finder = FocusFinder.getInstance()
                val nextView = if (rect == null) {
                    finder.findNextFocus(view, view.findFocus(), androidDirection)
                } else {
                    finder.findNextFocusFromRect(view, rect, androidDirection)
                }
                // True only when a next view is found and accepts focus.
                movedFocus = if (nextView != null) {
                    FocusInterop.requestFocus(nextView, androidDirection, rect)
                } else {
                    false
                }
            } else {
                movedFocus = false
            }
            movedFocus
        }
// lines 322-326 of app/continuation/FunctionInvoker.kt
        11 -> {
            val result = p1 as String
            (receiver as ResultCallback).onSuccess(result)
            Unit
        }
// lines 327-331 of app/continuation/FunctionInvoker.kt
        12 -> {
            val error = p1 as Throwable
            (receiver as ResultCallback).onError(error)
            Unit
        }
// lines 332-423 of app/continuation/FunctionInvoker.kt
        13 -> {
            val keyEvent = (p1 as KeyEventHolder).nativeKeyEvent
            val keyInput = receiver as TextFieldKeyInput
            val action = keyEvent.action
            var handled = true
            val command: CommitTextCommand?
            if (action == 0 && !Character.isISOControl(keyEvent.unicodeChar)) {
                val combiner = keyInput.deadKeyCombiner
                val unicodeChar = keyEvent.unicodeChar
                var codePoint: Int?
                if ((Int.MIN_VALUE and unicodeChar) != 0) {
                    // Dead key: keep the accent and wait for the next character
                    combiner.pendingDeadChar = unicodeChar and 0x7fffffff
                    codePoint = null
                } else {
                    val pending = combiner.pendingDeadChar
                    if (pending != null) {
                        // A pending accent is consumed by exactly one following character.
                        combiner.pendingDeadChar = null
                        // getDeadChar returns 0 when the pair has no combined form. The plain
                        // character is then committed and the accent is dropped.
                        val deadChar = KeyCharacterMap.getDeadChar(pending, unicodeChar)
                        codePoint = if (deadChar == 0) null else deadChar
                        if (codePoint == null) {
                            codePoint = unicodeChar
                        }
                    } else {
                        codePoint = unicodeChar
                    }
                }
                command = if (codePoint != null) {
                    CommitTextCommand(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                } else {
                    null
                }
            } else {
                command = null
            }
            val selectionMemory = keyInput.selectionMemory
            val editable = keyInput.editable
            if (command != null) {
                // Typing into a read-only field is reported as unhandled.
                if (editable) {
                    keyInput.applyCommands(kotlin.collections.z_2.c(command))
                    selectionMemory.cachedX = null
                } else {
                    handled = false
                }
            } else if (KeyEvents.type(keyEvent) == 2) {
                val keyCommand = keyInput.keyMapping.map(keyEvent)
                // Zero means no command is mapped to the key, so the event is unhandled.
                if (keyCommand != 0) {
                    // Commands that change the text only run in an editable field
                    val editsText = when (keyCommand) {
                        in 1..17, in 26..43 -> false
                        in 18..25, in 44..48 -> true
                        else -> throw NullPointerException()
                    }
                    if (!editsText || editable) {
                        // Starts true and is read back after the command runs, so the command can
                        // report that it did not consume the key.
                        val consumed = kotlin.jvm.internal.H_2(0)
                        consumed.a = true
                        val applyCommand = ApplyKeyCommand(keyCommand, keyInput, consumed)
                        val layout = keyInput.state.layoutResult()
                        val value = keyInput.value
                        val prepared = PreparedSelection(value, keyInput.offsetMapping, layout, selectionMemory)
                        applyCommand.invoke(prepared)
                        // onValueChange fires only when the text or the selection actually
                        // changed.
                        if (prepared.selection != value.selection || prepared.text != value.text) {
                            val newSelection = prepared.selection
                            keyInput.onValueChange.invoke(value.copy(prepared.text, newSelection))
                        }
                        val editHistory = keyInput.editHistory
                        if (editHistory != null) {
                            // A snapshot is forced after any applied command, even one that
                            // changed nothing.
                            editHistory.forceSnapshot = true
                        }
                        handled = consumed.a
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
            } else {
                handled = false
            }
            handled
        }
// lines 424-448 of app/continuation/FunctionInvoker.kt
        14 -> {
            val event = p1 as DeleteAccountEvent
            val deleteAccountViewModel = receiver as DeleteAccountViewModel
            if (event is OptionSelected) {
                val stateFlow = deleteAccountViewModel.stateFlow
                stateFlow.replace(null, (stateFlow.value as DeleteAccountUiState).copy(option = event.option))
            } else if (event is BackClicked) {
                deleteAccountViewModel._sendEvent.post(NavigateBack)
            } else {
                // Any event type not handled above is unexpected and throws.
                if (event !is ConfirmDeleteClicked) {
                    throw NoWhenBranchMatchedException()
                }
                // The confirm click is tracked before deletion is launched.
                val deleteConfirmEvent = AnalyticsEvent("delete_confirm_click", null)
                deleteAccountViewModel.analytics.track(deleteConfirmEvent)
                Coroutines.launch(
                    deleteAccountViewModel.viewModelScope,
                    Dispatch.background,
                    DeleteAccountTask(deleteAccountViewModel, null),
                    2
                )
            }
            Unit
        }
// lines 456-460 of app/continuation/FunctionInvoker.kt
        16 -> {
            val event = p1 as PlansEvent
            (receiver as PlansViewModel).onEvent(event)
            Unit
        }
// lines 461-465 of app/continuation/FunctionInvoker.kt
        17 -> {
            val event = p1 as OtherPlansEvent
            (receiver as OtherPlansViewModel).onEvent(event)
            Unit
        }
// lines 466-470 of app/continuation/FunctionInvoker.kt
        18 -> {
            val event = p1 as PaywallEvent
            (receiver as PaywallViewModel).onEvent(event)
            Unit
        }
// lines 471-475 of app/continuation/FunctionInvoker.kt
        19 -> {
            val event = p1 as SubscriptionEvent
            (receiver as SubscriptionViewModel).onEvent(event)
            Unit
        }
// lines 476-480 of app/continuation/FunctionInvoker.kt
        20 -> {
            val event = p1 as PurchaseEvent
            (receiver as PurchaseViewModel).onEvent(event)
            Unit
        }
// lines 481-485 of app/continuation/FunctionInvoker.kt
        21 -> {
            val error = p1 as Throwable
            ((receiver as ResultSink) as SingleResultSink).deliverError(error)
            Unit
        }
// lines 496-516 of app/continuation/FunctionInvoker.kt
        24 -> {
            val direction = (p1 as FocusDirection).value
            val interop = receiver as FocusInteropNode
            val view = ViewFocusHelpers.embeddedView(interop)
            val result: FocusOutcome
            // Focus is only requested when the embedded view holds none. CANCEL is returned when
            // the view refuses it.
            if (!view.isFocused && !view.hasFocus()) {
                val focusOwner = (NodeOwners.requireOwner(interop) as ComposeHostView).focusOwner
                val hostView = NodeOwners.requireOwner(interop) as View
                result = if (FocusInterop.requestFocus(
                        view,
                        FocusInterop.toAndroidDirection(direction),
                        ViewFocusHelpers.focusedRect(focusOwner, hostView, view)
                    )
                ) FocusOutcome.DEFAULT else FocusOutcome.CANCEL
            } else {
                result = FocusOutcome.DEFAULT
            }
            result
        }
// lines 517-561 of app/continuation/FunctionInvoker.kt
        25 -> {
            val direction = (p1 as FocusDirection).value
            val interop = receiver as FocusInteropNode
            val view = ViewFocusHelpers.embeddedView(interop)
            val result: FocusOutcome
            // Only acts while the embedded view holds focus.
            if (!view.hasFocus()) {
                result = FocusOutcome.DEFAULT
            } else {
                val focusOwner = (NodeOwners.requireOwner(interop) as ComposeHostView).focusOwner
                val hostView = NodeOwners.requireOwner(interop) as View
                // A plain view has no children to move focus to, so focus returns to the host
                // view, which must accept it or the call throws.
                if (view !is ViewGroup) {
                    if (!hostView.requestFocus()) {
                        throw IllegalStateException("host view did not take focus")
                    }
                    result = FocusOutcome.DEFAULT
                } else {
                    val rect = ViewFocusHelpers.focusedRect(focusOwner, hostView, view)
                    val androidDirection = FocusInterop.toAndroidDirection(direction) ?: 130
                    val finder = FocusFinder.getInstance()
                    val lastFocused = interop.lastFocusedChild
                    // The search starts from the last focused child when known, otherwise from the
                    // focused rectangle.
                    val nextView = if (lastFocused != null) {
                        finder.findNextFocus(hostView as ViewGroup, lastFocused, androidDirection)
                    } else {
                        finder.findNextFocusFromRect(hostView as ViewGroup, rect, androidDirection)
                    }
                    // Move focus inside the embedded view, or hand it back to the host view
                    if (nextView != null && ViewFocusHelpers.containsView(view, nextView)) {
                        nextView.requestFocus(androidDirection, rect)
                        // CANCEL is returned when focus stays inside the embedded view.
                        result = FocusOutcome.CANCEL
                    } else {
                        if (!hostView.requestFocus()) {
                            throw IllegalStateException("host view did not take focus")
                        }
                        result = FocusOutcome.DEFAULT
                    }
                }
            }
            result
        }
// lines 29-29 of app/continuation/FunctionInvoker.kt
import callback.ResultCallback
// lines 33-33 of app/continuation/FunctionInvoker.kt
import deleteaccount.BackClicked
// lines 34-34 of app/continuation/FunctionInvoker.kt
import deleteaccount.ConfirmDeleteClicked
// lines 35-35 of app/continuation/FunctionInvoker.kt
import deleteaccount.DeleteAccountEvent
// lines 36-36 of app/continuation/FunctionInvoker.kt
import deleteaccount.DeleteAccountTask
// lines 37-37 of app/continuation/FunctionInvoker.kt
import deleteaccount.DeleteAccountUiState
// lines 39-39 of app/continuation/FunctionInvoker.kt
import deleteaccount.NavigateBack
// lines 40-40 of app/continuation/FunctionInvoker.kt
import deleteaccount.OptionSelected
// lines 41-41 of app/continuation/FunctionInvoker.kt
import editing.CommitTextCommand
// lines 42-42 of app/continuation/FunctionInvoker.kt
import errors.OfflineError
// lines 43-43 of app/continuation/FunctionInvoker.kt
import feedback.CloseClicked
// lines 44-44 of app/continuation/FunctionInvoker.kt
import feedback.CloseScreen
// lines 45-45 of app/continuation/FunctionInvoker.kt
import feedback.Dismissed
// lines 47-47 of app/continuation/FunctionInvoker.kt
import feedback.FeedbackEvent
// lines 48-48 of app/continuation/FunctionInvoker.kt
import feedback.FeedbackStep
// lines 49-49 of app/continuation/FunctionInvoker.kt
import feedback.FeedbackUiState
// lines 50-50 of app/continuation/FunctionInvoker.kt
import feedback.FeedbackViewModel
// lines 51-51 of app/continuation/FunctionInvoker.kt
import feedback.MessageChanged
// lines 53-53 of app/continuation/FunctionInvoker.kt
import feedback.SendClicked
// lines 54-54 of app/continuation/FunctionInvoker.kt
import feedback.SendFeedbackTask
// lines 55-55 of app/continuation/FunctionInvoker.kt
import feedback.ShowError
// lines 56-56 of app/continuation/FunctionInvoker.kt
import focus.FocusDirection
// lines 57-57 of app/continuation/FunctionInvoker.kt
import focus.FocusInterop
// lines 58-58 of app/continuation/FunctionInvoker.kt
import focus.FocusOutcome
// lines 59-59 of app/continuation/FunctionInvoker.kt
import graphics.RectConversions
// lines 61-61 of app/continuation/FunctionInvoker.kt
import input.KeyEventHolder
// lines 62-62 of app/continuation/FunctionInvoker.kt
import input.KeyEvents
// lines 63-63 of app/continuation/FunctionInvoker.kt
import keycommands.ApplyKeyCommand
// lines 68-68 of app/continuation/FunctionInvoker.kt
import metrics.UsageTracker
// lines 69-69 of app/continuation/FunctionInvoker.kt
import node.NodeOwners
// lines 70-70 of app/continuation/FunctionInvoker.kt
import otherplans.OtherPlansEvent
// lines 74-74 of app/continuation/FunctionInvoker.kt
import plans.PlansEvent
// lines 75-75 of app/continuation/FunctionInvoker.kt
import plans.PlansViewModel
// lines 76-76 of app/continuation/FunctionInvoker.kt
import platform.ComposeHostView
// lines 77-77 of app/continuation/FunctionInvoker.kt
import platform.Maps
// lines 78-78 of app/continuation/FunctionInvoker.kt
import purchase.PurchaseEvent
// lines 79-79 of app/continuation/FunctionInvoker.kt
import purchase.PurchaseViewModel
// lines 80-80 of app/continuation/FunctionInvoker.kt
import reactive.ResultSink
// lines 81-81 of app/continuation/FunctionInvoker.kt
import selection.PreparedSelection
// lines 84-84 of app/continuation/FunctionInvoker.kt
import sinks.SingleResultSink
// lines 86-86 of app/continuation/FunctionInvoker.kt
import subscription.SubscriptionEvent
// lines 87-87 of app/continuation/FunctionInvoker.kt
import subscription.SubscriptionViewModel
// lines 88-88 of app/continuation/FunctionInvoker.kt
import textfield.TextFieldKeyInput
// lines 90-90 of app/continuation/FunctionInvoker.kt
import viewinterop.FocusInteropNode
// lines 91-91 of app/continuation/FunctionInvoker.kt
import viewinterop.ViewFocusHelpers
