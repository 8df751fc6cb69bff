package net.zalmevex.android.image.cropper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * The Application's image cropper (system-service-feature-image-cropper): cuts the picked picture
 * to its centred square (when asked), scales it to at most [MAX_SIZE] pixels a side and saves it
 * as a JPEG in the app's cache; emits the saved file's uri.
 */
class ImageCropper : IImageCropper {

    override fun cropImage(activity: Activity, square: Boolean): Function<Uri, SingleSource<Uri>> =
        Function { uri -> Single.fromCallable { crop(activity, uri, square) }.subscribeOn(Schedulers.io()) }

    /** The name the onboarding's avatar step uses. */
    fun createLoader(activity: Activity, square: Boolean): Function<Uri, SingleSource<Uri>> = cropImage(activity, square)

    private fun crop(activity: Activity, uri: Uri, square: Boolean): Uri {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        val edge = if (square) minOf(bounds.outWidth, bounds.outHeight) else maxOf(bounds.outWidth, bounds.outHeight)
        var sample = 1
        while (edge / (sample * 2) >= MAX_SIZE) sample *= 2
        val decodeOptions = BitmapFactory.Options().apply { inSampleSize = sample }
        val source = activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, decodeOptions) }
            ?: throw RuntimeException("no image at $uri")
        val side = minOf(source.width, source.height)
        val cut = if (square) {
            Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
        } else {
            source
        }
        val scale = minOf(1f, MAX_SIZE.toFloat() / maxOf(cut.width, cut.height))
        val scaled = Bitmap.createScaledBitmap(cut, maxOf(1, (cut.width * scale).toInt()), maxOf(1, (cut.height * scale).toInt()), true)
        val file = File(activity.cacheDir, "cropped-${System.currentTimeMillis()}.jpg")
        file.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    companion object {
        const val MAX_SIZE = 512
    }
}
