package uploads

import app.account2.ApiProvider
import io.reactivex.functions.Function
import net.zalmevex.android.model.ImageModel

/** Kind 17: the image model uploaded to the backend (a Single of the uploaded image). */
class UploadStep(val api: ApiProvider, val kind: Int) : Function<Any, Any> {
    override fun apply(image: Any): Any = api.uploadImage(image as ImageModel)
}
