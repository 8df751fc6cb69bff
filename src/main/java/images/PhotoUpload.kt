/*
 * Uploads a picture the user picks as a reactive stream. pick asks the image chooser service for a
 * Uri, and upload reads the file, measures it and blocks on the backend call before mapping the
 * response into an ImageModel.
 */
package images

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import app.image.FetchImageModel
import app.image.ImageApiClient
import app.support.CommonUtils
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.image.choose.IImageChooser
import net.zalmevex.android.model.ImageModel
import net.zalmevex.backend.api.dto.ImageModelRequest

/**
 * A picture the user takes (with the camera offered) or picks, uploaded (POST image/) as an image
 * of the circle; emits the uploaded image. The screens' ObservableFactory.takePhoto/choosePhoto.
 */
object PhotoUpload {

    @JvmStatic
    fun pick(circleId: String?, activity: Activity, withCamera: Boolean): Qa.p_2<ImageModel> {
        val chooser = activity.applicationContext
            .getSystemService(FamilonetApplication.SYSTEM_SERVICE_FEATURE_IMAGE_CHOOSER) as IImageChooser
        val context = activity.applicationContext
        // After observeOn, the file read, the decode and the blocking upload run on the io
        // scheduler, not on the chooser's thread.
        return Qa.p_2.of(chooser.chooseImage(activity, withCamera).observeOn(Schedulers.io()).map { uri -> upload(context, circleId, uri) })
    }

    private fun upload(context: Context, circleId: String?, uri: Uri): ImageModel {
        val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // With inJustDecodeBounds only the dimensions are decoded, and no bitmap is allocated.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        // The id keeps the first 24 of the UUID's 32 hex digits once the dashes are removed; a
        // null circleId gives an empty circle list.
        val request = ImageModelRequest(
            UUID.randomUUID().toString().replace("-", "").substring(0, 24),
            bounds.outHeight,
            bounds.outWidth,
            null,
            "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP),
            listOfNotNull(circleId),
        )
        val client = CommonUtils.getDependencies(context).imageApiClientLazy.value as ImageApiClient
        // runBlocking holds the io thread until the suspend fetch returns, and anything it throws
        // becomes the stream's error.
        val model = runBlocking { FetchImageModel(client, request).fetch() }.model
        return ImageModel.builder().id(model.id).creator(model.creator).data(model.data).width(model.width)
            .height(model.height).circles(model.circles).created(Date(model.created)).build()
    }
}
