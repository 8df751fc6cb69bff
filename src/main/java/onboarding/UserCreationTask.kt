package onboarding

import adapters.ConsumerAdapter
import android.view.View
import android.widget.ImageView
import callbacks.Action
import com.google.android.material.floatingactionbutton.FloatingActionButton
import disposables.addDisposable
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.android.feature.permissions.PermissionsHandler
import net.zalmevex.android.image.choose.IImageChooser
import net.zalmevex.android.image.cropper.IImageCropper
import observers.CompletionObserver
import app.map.TaskRunner
import scheduling.UiSchedulers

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
                ) as IImageChooser).chooseImage(
                    activity,
                ).flatMap(
                    (activity.applicationContext.getSystemService(
                        "system-service-feature-image-cropper",
                    ) as IImageCropper).createLoader(
                        activity,
                        true,
                    ),
                )
                activity.observeResult(disposable)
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
                        UiSchedulers.mainThread(),
                    )
                // The observer is subscribed first and then added to the activity's composite
                // disposable. Permission results arrive on the main thread.
                val observer = CompletionObserver(
                    TaskRunner(
                        activity,
                        1,
                    ),
                    ConsumerAdapter(PlaceSearchAdapter(activity, 3), 20),
                )
                permissionRequest.subscribe(observer)
                compositeDisposable.addDisposable(observer)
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
