package responses

import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.cancel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

/**
 * Frees a response once its body is read (or failed): its job completes and what is left of its
 * content is dropped, as Ktor's own statement does after receive.
 */
suspend fun HttpResponse.release() {
    val job = coroutineContext[Job] as CompletableJob
    job.complete()
    try {
        content.cancel()
    } catch (_: Throwable) {
    }
    job.join()
}
