/*
 * Asks the server to create one image model, stores it locally and reports to the callback. run
 * fetches on Dispatchers.IO, maps the model with ImageMapper into a CircleTransaction on
 * interactor.database, then sends Success; any other throwable is logged and sent as a Failure
 * built by ErrorMapper.
 */
package images

import app.logging.d_2
import errors.ErrorMapper
import app.image.FetchImageModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listeners.CreateImageCallback
import mappers.ImageMapper
import net.zalmevex.backend.api.dto.ImageModelRequest
import net.zalmevex.backend.api.dto.ImageModelResponse
import result.Failure
import result.Success
import app.circle.model.CircleTransaction

class CreateImageCoroutine(
    private val interactor: ImageInteractor,
    private val request: ImageModelRequest,
    private val callback: CreateImageCallback
) {
    private val TAG = "ImageInteractor"

    suspend fun run() {
        try {
            d_2.e(TAG).h("Creating $request")

            val response = withContext(Dispatchers.IO) { FetchImageModel(interactor.client, request).fetch() }

            val database = interactor.database
            val images = listOf(ImageMapper.toImage(response.model))
            database.queryWrapper.transaction(false, CircleTransaction(images, database))

            // Sent only after the local write, so if the transaction throws, the caller gets
            // Failure even though the fetch succeeded.
            callback.invoke(Success(response.model))
        } catch (e: CancellationException) {
            // Rethrown so that cancellation ends the caller's coroutine instead of being reported
            // as Failure by the branch below.
            throw e
        } catch (e: Throwable) {
            d_2.e(TAG).p(e, "Creating image failed")
            callback.invoke(Failure(ErrorMapper.toError(e)))
        }
    }

}
