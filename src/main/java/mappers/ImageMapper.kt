package mappers

import app.core3.Timestamp
import app.share.model.SharedImageModel
import net.zalmevex.backend.api.dto.ImageModel

/** A backend image model as the stored shared image (the image table and its circle links). */
object ImageMapper {
    fun toImage(model: ImageModel): SharedImageModel =
        SharedImageModel(model.id, model.creator, model.data, model.width, model.height, Timestamp(model.created), model.circles)
}
