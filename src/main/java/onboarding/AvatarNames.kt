package onboarding

import android.app.Activity
import io.reactivex.Single
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.android.image.cropper.IImageCropper

/** The cropper's step for a picker's stream, under the name the avatar task calls (cropImage). */
fun IImageCropper.createLoader(activity: Activity, square: Boolean) = cropImage(activity, square)

/** The picked and cropped avatar shown on the sign-up screen (requestAvatarIcon). */
fun UserCreationActivity.observeResult(image: Single<*>) = requestAvatarIcon(image)
