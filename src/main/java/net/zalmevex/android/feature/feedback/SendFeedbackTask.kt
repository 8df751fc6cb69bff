package net.zalmevex.android.feature.feedback

import android.app.Application
import app.circles.FeedbackInteractor
import app.injection2.AppComponent
import app.support.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.backend.support.data.Comment
import net.zalmevex.backend.support.data.FeedbackRequest
import net.zalmevex.backend.support.data.RequestData
import net.zalmevex.backend.support.data.Requester
import support2.FileUploader

/**
 * The feedback a user typed: sent as a support request from the signed-in user (POST feedback/),
 * then the app's log files are uploaded to the user's support folder.
 */
class SendFeedbackTask(val feedbackText: String) {

    fun run(dataStore: DataStore, application: Application): Job {
        val user = dataStore.getCurrentUser()
        val userId = dataStore.getUserId()
        val request = FeedbackRequest(
            RequestData(
                Requester(user?.getName() ?: "", user?.getEmail() ?: ""),
                "Feedback from the Android app",
                Comment(feedbackText),
            )
        )
        val interactor = CommonUtils.getDependencies(application).feedbackInteractorLazy.value as FeedbackInteractor
        val fileUploader = FamilonetApplication.fromContext(application).appComponent.fileUploaderProvider.get() as FileUploader
        return CoroutineScope(Dispatchers.IO).launch {
            interactor.sendFeedback(request)
            fileUploader.uploadFiles(userId)
        }
    }
}

/** The graph's user repository, as the feedback screen reads it. */
internal fun AppComponent.userRepository() = getUserRepository()
