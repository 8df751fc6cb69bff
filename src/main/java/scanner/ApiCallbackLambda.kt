package scanner

import kotlinx.coroutines.CoroutineScope

/** The QR step's job for a scanned group code: hands the code on to [callback]. */
class ApiCallbackLambda(
    private val callback: Function1<*, *>,
    private val code: String,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (callback as (Any?) -> Any?)(code)
    }
}
