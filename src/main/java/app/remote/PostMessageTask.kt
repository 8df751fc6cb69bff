/*
 * Sends a message through the client cast to UserInteractor. It returns Unit on success, or logs
 * any error, including a failed cast, and returns null.
 */
package app.remote

import app.circles.ApiClient
import app.circles.UserInteractor
import app.logging.Logger2
import net.zalmevex.backend.api.dto.MessageModelRequest

internal class PostMessageTask(
    val api: ApiClient,
    val body: MessageModelRequest,
) {
    suspend fun run(): Unit? {
        val unit =
            try {
                (api as UserInteractor).sendMessage(body)
                // Unit marks success so that callers can tell it apart from the null failure
                // result.
                Unit
            } catch (e: Throwable) {
                Logger2.tag("Multiplatform").error(e, "Posting message failed")
                null
            }
        return unit
    }
}
