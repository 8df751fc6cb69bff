package listeners

import net.zalmevex.backend.api.dto.ImageModel
import result.Result

/** The result of images.GetImagesCoroutine: the fetched page's models, or why it failed. */
fun interface GetImagesCallback {
    fun invoke(result: Result<List<ImageModel>>)
}

/** The result of images.CreateImageCoroutine: the created image's model, or why it failed. */
fun interface CreateImageCallback {
    fun invoke(result: Result<ImageModel>)
}
