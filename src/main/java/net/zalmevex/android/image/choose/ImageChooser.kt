package net.zalmevex.android.image.choose

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import io.reactivex.Single
import java.io.File

/**
 * The Application's image chooser (system-service-feature-image-chooser): opens the system's
 * picker for images (and the camera, when asked) and emits the picked picture's uri. A camera
 * shot is written into the app's own FileProvider.
 */
class ImageChooser : IImageChooser {

    override fun chooseImage(activity: Activity, withCamera: Boolean): Single<Uri> {
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        // The camera writes its photo into a file of the app's own FileProvider.
        val file = File(activity.cacheDir, "camera/photo-${System.currentTimeMillis()}.jpg").apply { parentFile!!.mkdirs() }
        val photo = if (withCamera) FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file) else null
        val intent = if (withCamera) {
            Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, photo).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)))
        } else {
            pick
        }
        return ResultFragment.start(activity, intent, REQUEST_CHOOSE_IMAGE).map { data ->
            data.data ?: photo?.takeIf { file.length() > 0 } ?: throw RuntimeException("uri is null")
        }
    }

    companion object {
        const val REQUEST_CHOOSE_IMAGE = 12343
    }
}
