/*
 * Sends an email verification request to the "verify/email/" endpoint as a JSON POST through the
 * ApiService client, and exposes a plain function that forwards to it.
 */
package app.api

import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.contentType
import net.zalmevex.backend.api.dto.VerifyEmailRequest
import net.zalmevex.backend.api.dto.VerifyEmailResponse

internal suspend fun ApiService.verifyEmail(
    body: VerifyEmailRequest
): VerifyEmailResponse = client.post("verify/email/") {
    contentType(ContentType.Application.Json)
    this.body = body
}

/**
 * Takes the service as an ordinary parameter and returns whatever the extension returns.
 */
internal suspend fun VerifyEmailContinuation(client: ApiService, request: VerifyEmailRequest) = client.verifyEmail(request)
