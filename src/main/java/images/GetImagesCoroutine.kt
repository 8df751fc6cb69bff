/*
 * Fetches one page of image models for a list of ids, stores them locally and reports to the
 * callback. It follows the same flow as image creation: fetch on Dispatchers.IO, map every model
 * into a single CircleTransaction, then send Success with the whole list, or log the error and
 * send a mapped Failure, with cancellation rethrown.
 */
package images

import app.logging.d_2
import errors.ErrorMapper
import app.image.FetchImageModels
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listeners.GetImagesCallback
import mappers.ImageMapper
import net.zalmevex.backend.api.dto.ImageModelsResponse
import result.Failure
import result.Success
import app.circle.model.CircleTransaction

class GetImagesCoroutine(
    private val interactor: ImageInteractor,
    private val ids: List<String?>,
    private val page: Int,
    private val callback: GetImagesCallback
) {
    private val TAG = "ImageInteractor"

    suspend fun run() {
        try {
            d_2.e(TAG).h("Getting 200 images in ${ids.joinToString()} for page=$page")

            // The template turns each id into text, so a null id is sent as the string "null"; for
            // example, ids [a, null] become ["a", "null"].
            val response = withContext(Dispatchers.IO) { FetchImageModels(interactor.client, ids.map { "$it" }, page).fetch() }

            val database = interactor.database
            val images = response.models.map { ImageMapper.toImage(it) }
            database.queryWrapper.transaction(false, CircleTransaction(images, database))

            callback.invoke(Success(response.models))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            d_2.e(TAG).p(e, "Getting images failed")
            callback.invoke(Failure(ErrorMapper.toError(e)))
        }
    }

}
