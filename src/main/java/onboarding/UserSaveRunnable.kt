/*
 * Action run after a user save. In mode 0 it uploads the picked avatar if one is set and otherwise
 * calls createCircle; any other mode calls createCircle directly. The upload result is handled by
 * ProfileSaveFunction.
 */
package onboarding

import callbacks2.Action
import com.google.firebase.messaging.ImageUploadFunction
import dialogs.LoadingDialog
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.android.interactors.ImageInteractor
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

internal class UserSaveRunnable(
    private val activity: UserCreationActivity,
    private val loadingDialog: LoadingDialog,
    private val mode: Int,
) : Action {
    override fun call() {
        when (mode) {
            0 -> {
                val uri = activity.avatarUri
                // With no avatar picked, no upload runs and the flow goes straight to
                // createCircle.
                if (uri != null) {
                    val source = Single.just(uri)
                    val imageInteractor = activity.applicationContext
                        .getSystemService("system-service-feature-image-interactor") as ImageInteractor
                    // Prepare the picked image, upload it, then handle the result on the scheduler below
                    val prepared = source.map(ImageUploadFunction(imageInteractor, activity.flag, null))
                    // OnboardingStepFunction mode 0 returns the interactor's upload, cast to
                    // Single so it can be flattened. Results then arrive on the main thread, where
                    // the handlers update dialogs.
                    val uploaded = prepared.flatMap { OnboardingStepFunction(activity, 0)(it) as Single<*> }
                        .observeOn(AndroidSchedulers.mainThread())
                    // ProfileSaveFunction mode 0 handles the uploaded image and mode 1 handles the
                    // error.
                    val observer = uploaded.subscribe(
                        { ProfileSaveFunction(activity, loadingDialog, 0)(it) },
                        { ProfileSaveFunction(activity, loadingDialog, 1)(it) },
                    )
                    // The subscription is kept with the activity's other disposables.
                    activity.compositeDisposable.add(observer)
                } else {
                    activity.createCircle(loadingDialog)
                }
            }
            else -> {
                activity.createCircle(loadingDialog)
            }
        }
    }
}
