package trackingapi

import app.circles.RealStatusInteractor
import app.circles.uploadConsistencyCoroutine
import kotlinx.coroutines.CoroutineScope
import net.zalmevex.backend.api.dto.ConsistencyModelRequest
import result.Result

/** The consistency upload as a coroutine body (R8's block class; completion is its unused continuation slot). */
fun ConsistencyBlock(
    api: RealStatusInteractor,
    request: ConsistencyModelRequest,
    callback: (Result<Unit>) -> Unit,
    completion: Any?
): suspend CoroutineScope.() -> Unit = { uploadConsistencyCoroutine(api, request, callback) }
