package attachments

import app.remote.toEmbeddedImage
import app.share.model.SharedImageModel
import net.zalmevex.android.model.ImageModel

/** A chat message's picture as the message embeds it. */
object ImageConverter {
    @JvmStatic
    fun toAttachment(image: ImageModel?): SharedImageModel? = image.toEmbeddedImage()
}
