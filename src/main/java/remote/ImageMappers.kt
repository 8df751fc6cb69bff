package remote

import app.remote.toEmbeddedImage
import app.share.model.SharedImageModel
import net.zalmevex.android.model.ImageModel

/** An uploaded image as a location's shared image. */
object ImageMappers {
    @JvmStatic
    fun toSharedImage(image: ImageModel): SharedImageModel? = image.toEmbeddedImage()
}
