/*
 * One function whose integer mode selects a step of the user creation screen; it takes an untyped
 * argument and returns either a result or Unit. Mode 0 starts an image upload through the image
 * interactor, which is fetched as a system service. Mode 1 shows a picked avatar. Modes 2 and 3
 * log an error and show an error dialog. Mode 4 clicks continue if it is enabled, and any other
 * mode enables continue based on the name length.
 */
package onboarding

import android.net.Uri
import android.view.View
import app.logging.Logger2
import app.support.CommonUtils
import app.ui2.UiComponents
import errors.ErrorDialogs
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.android.interactors.ImageInteractor
import net.zalmevex.android.model.ImageModel

internal class OnboardingStepFunction(
    private val activity: UserCreationActivity,
    private val mode: Int,
) : (Any?) -> Any {
    override fun invoke(obj: Any?): Any {
        return when (mode) {
            0 -> {
                // The cast throws unless obj is an ImageModel. The upload result is returned so
                // UserSaveRunnable can cast it to Single and flatMap it.
                val it = obj as ImageModel
                (activity.applicationContext
                    .getSystemService("system-service-feature-image-interactor") as ImageInteractor).uploadImage(it)
            }
            1 -> {
                val it = obj as Uri?
                with(activity) {
                    trackAnswer("photo_added")
                    // UserSaveRunnable later reads this uri to decide whether an avatar upload is
                    // needed.
                    avatarUri = it
                    floatingButton.visibility = View.INVISIBLE
                    avatarView.run {
                        visibility = View.VISIBLE
                        setImageURI(it)
                    }
                }
                Unit
            }
            2 -> {
                val it = obj as Throwable?
                with(activity) {
                    // Mode 2 also hides the avatar and shows the button again, so a new pick can
                    // be made.
                    avatarView.visibility = View.GONE
                    floatingButton.visibility = View.VISIBLE
                }
                Logger2.warn(it)
                CommonUtils.getErrorHandler(activity).apply {
                    ErrorDialogs.show(activity, it)
                }
                Unit
            }
            3 -> {
                val it = obj as Throwable?
                Logger2.warn(it)
                CommonUtils.getErrorHandler(activity).apply {
                    ErrorDialogs.show(activity, it)
                }
                Unit
            }
            4 -> {
                activity.continueButton.also {
                    UiComponents.run { it.performClickIfEnabled() }
                }
                Unit
            }
            else -> {
                activity.continueButton.run {
                    // Continue is enabled only when the name has at least one character. A name of
                    // only spaces still counts.
                    isEnabled = activity.nameEditText.text.toString().length > 0
                }
                Unit
            }
        }
    }
}
