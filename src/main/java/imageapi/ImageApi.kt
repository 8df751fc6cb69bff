package imageapi

import app.image.FetchImageModel
import app.image.ImageApiClient
import errors.mapToFailure
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import net.zalmevex.android.model.ImageModel
import net.zalmevex.backend.api.dto.ImageModelRequest
import result.Failure
import result.Result
import result.Success

/** The image backend client under the name app.listeners.CallbackDispatcher uses. */
typealias ImageApi = ImageApiClient

/**
 * The image upload (POST image/) as a coroutine body (R8's block class; completion is its unused
 * continuation slot): the callback gets the uploaded image, or the failure.
 */
fun UploadImageBlock(
    api: ImageApi,
    request: ImageModelRequest,
    callback: (Result<ImageModel>) -> Unit,
    completion: Any?
): suspend CoroutineScope.() -> Unit = {
    val result: Result<ImageModel> = try {
        val model = FetchImageModel(api, request).fetch().model
        Success(
            ImageModel.builder().id(model.id).creator(model.creator).data(model.data).width(model.width)
                .height(model.height).circles(model.circles).created(Date(model.created)).build()
        )
    } catch (e: Exception) {
        Failure(e.mapToFailure())
    }
    callback(result)
}
