package net.zalmevex.android.image.choose

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import io.reactivex.Single
import java.io.File

/**
 * The Application's image chooser (system-service-feature-image-chooser): opens the system's
 * picker for images (and the camera, when asked) and emits the picked picture's uri. A camera
 * shot that comes back only as a bitmap is saved to the app's cache first.
 */
class ImageChooser : IImageChooser {

    override fun chooseImage(activity: Activity, withCamera: Boolean): Single<Uri> {
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        val intent = if (withCamera) {
            Intent.createChooser(pick, null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))
        } else {
            pick
        }
        return ResultFragment.start(activity, intent, REQUEST_CHOOSE_IMAGE).map { data ->
            data.data ?: (data.extras?.get("data") as? Bitmap)?.let { save(activity, it) }
                ?: throw RuntimeException("uri is null")
        }
    }

    private fun save(activity: Activity, bitmap: Bitmap): Uri {
        val file = File(activity.cacheDir, "camera-${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    companion object {
        const val REQUEST_CHOOSE_IMAGE = 12343
    }
}
