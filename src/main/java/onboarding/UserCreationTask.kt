package onboarding

import android.view.View
import android.widget.ImageView
import callbacks.Action
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.android.schedulers.AndroidSchedulers
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.android.feature.permissions.PermissionsHandler
import net.zalmevex.android.image.choose.ImageChooser
import net.zalmevex.android.image.cropper.ImageCropper
import app.map.TaskRunner

/**
 * Kind 0 chooses and crops an avatar, kind 1 requests permissions, and any other kind clears the
 * avatar.
 */
class UserCreationTask(
    val activity: UserCreationActivity,
    val kind: Int
) : Action {
    override fun call() {
        when (kind) {
            0 -> {
                // Both helpers are looked up by custom service name on the application context.
                // The cast throws if nothing is registered under that name.
                val disposable = (activity.applicationContext.getSystemService(
                    "system-service-feature-image-chooser",
                ) as ImageChooser).chooseImage(
                    activity,
                ).flatMap(
                    (activity.applicationContext.getSystemService(
                        "system-service-feature-image-cropper",
                    ) as ImageCropper).createLoader(
                        activity,
                        true,
                    ),
                )
                activity.requestAvatarIcon(disposable)
                activity.flag = false
            }

            1 -> {
                val compositeDisposable = activity.compositeDisposable
                val permissionRequest = (
                    activity.applicationContext.getSystemService(
                        "system-service-feature-permission-handler",
                    ) as PermissionsHandler
                ).requestPermissions()
                    .observeOn(
                        AndroidSchedulers.mainThread(),
                    )
                // The observer is subscribed first and then added to the activity's composite
                // disposable. Permission results arrive on the main thread: with the camera
                // allowed a photo is taken, otherwise the error is reported.
                val observer = permissionRequest.subscribe(
                    TaskRunner(
                        activity,
                        1,
                    ),
                    { error -> OnboardingStepFunction(activity, 3)(error) },
                )
                compositeDisposable.add(observer)
            }

            else -> {
                // Clearing the avatar hides its preview and shows the floating button again, so a
                // new one can be chosen.
                activity.avatarUri = null
                activity.flag = false
                (activity.avatarView.value as ImageView).visibility = View.GONE
                (activity.floatingButton.value as FloatingActionButton).visibility = View.VISIBLE
            }
        }
    }
}
