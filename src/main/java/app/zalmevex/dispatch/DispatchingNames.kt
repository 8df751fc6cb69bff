package app.zalmevex.dispatch

import app.circle.db.QueryWrapper
import app.circle.db.ZoneQuery
import app.circle.model.ZoneActionQueue
import app.circle.model.ZoneRepository

// The names DispatchingFunction's table wipe and statement binders read.

/** The repository's database. */
val ZoneRepository.database: QueryWrapper get() = queryWrapper

/** A query's arguments (one id, or the list of ids). */
val ZoneQuery.args: Any get() = id

/** The zone a queued zone action belongs to (the queue's key). */
val ZoneActionQueue.zoneId: String get() = id

/** The country picker's list. */
val country.chooser.CountryPickerFragment.list: androidx.recyclerview.widget.RecyclerView get() = countryList

/** The code the code input holds (null until complete). */
fun net.zalmevex.android.ui.CodeInputView.getCode(): String? = code

// The member profile's tracking request (kind 23): its indicator is the request's button, the
// mode indicator its label and the empty view its progress; hasLoaded says a request is running.
val app.zalmevex.map.UserProfileFragment.submitButton: android.view.View get() = trackingIndicatorView
val app.zalmevex.map.UserProfileFragment.submitLabel: android.view.View get() = trackingModeIndicator
val app.zalmevex.map.UserProfileFragment.progressBar: android.view.View get() = emptyView
var app.zalmevex.map.UserProfileFragment.isSubmitting: Boolean
    get() = hasLoaded
    set(value) {
        hasLoaded = value
    }

// The feedback screen's mail (kind 2): its log files, text field, device details and preferences.
val net.zalmevex.android.feature.feedback.SendFeedbackActivity.loggingManager: support2.FileUploader get() = feedbackApi
val net.zalmevex.android.feature.feedback.SendFeedbackActivity.feedbackInput: android.widget.EditText
    get() = findViewById(net.zalmevex.android.R.id.feedback_edit_text)!!
val net.zalmevex.android.feature.feedback.SendFeedbackActivity.debugInformation: FeedbackDetails
    get() = FeedbackDetails(application, dataStore)
val net.zalmevex.android.feature.feedback.SendFeedbackActivity.prefs: net.zalmevex.android.persistance.PreferencesNew get() = preferences

/** The log files the uploader would send. */
val support2.FileUploader.logs: kotlinx.coroutines.flow.StateFlow<List<java.io.File>>
    get() = kotlinx.coroutines.flow.MutableStateFlow(fileProvider.value?.existingLogFiles() ?: emptyList())

fun support2.FileUploader.uploadLogs(userId: String) = uploadFiles(userId)

/** The details a feedback mail carries: the session's store and the device's consistency report. */
class FeedbackDetails(val application: android.app.Application, val dataStore: net.zalmevex.android.persistance.DataStore) {
    val consistency: javax.inject.Provider<net.zalmevex.android.model.ConsistencyModel?> =
        javax.inject.Provider { app.support.getConsistencyInteractor(application).buildConsistencyModel() }
}
