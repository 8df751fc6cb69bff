package onboarding

import adapters.FunctionAdapter
import callbacks2.Action
import com.google.firebase.messaging.ImageUploadFunction
import dialogs.LoadingDialog
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.android.interactors.ImageInteractor
import rx.internal.CallbackSingleObserver
import operators.ComposedSingle
import rxcore.SingleSource
import schedulers.Schedulers

/**
 * Mode 0 uploads the picked avatar before saving, when one is set. Any other mode skips straight
 * to circle creation.
 */
internal class UserSaveRunnable(
    private val activity: UserCreationActivity,
    private val loadingDialog: LoadingDialog,
    private val mode: Int,
) : Action {
    override fun call() {
        when (mode) {
            0 -> {
                val uri = activity.avatarUri
                if (uri != null) {
                    val source = SingleSource.just(uri)
                    val imageInteractor = activity.applicationContext
                        .getSystemService("system-service-feature-image-interactor") as ImageInteractor
                    // Prepare the picked image, upload it, then handle the result on the scheduler below
                    val prepared = ComposedSingle(source, ImageUploadFunction(imageInteractor, activity.flag, null), 0)
                    val uploaded = ComposedSingle(prepared, FunctionAdapter(OnboardingStepFunction(activity, 0), 15), 0)
                        .observeOn(Schedulers.mainThread())
                    // On success, ProfileSaveFunction mode 0 saves the image id. On error, mode 1
                    // reports the error and dismisses the dialog.
                    val observer = CallbackSingleObserver(
                        FunctionAdapter(ProfileSaveFunction(activity, loadingDialog, 0), 16),
                        FunctionAdapter(ProfileSaveFunction(activity, loadingDialog, 1), 17),
                    )
                    uploaded.subscribe(observer)
                    // Registered with the activity so the subscription is disposed along with the
                    // activity's others.
                    activity.compositeDisposable.add(observer)
                } else {
                    // With no avatar picked, nothing is uploaded and the circle is created
                    // directly.
                    activity.createCircle(loadingDialog)
                }
            }
            else -> {
                activity.createCircle(loadingDialog)
            }
        }
    }
}
