/*
 * Wraps a failed backend HTTP response with its parsed error body and status code as a Ktor
 * ResponseException.
 */
package net.zalmevex.backend

import io.ktor.client.features.ResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import net.zalmevex.backend.api.dto.BackendErrorResponse

class BackendErrorException(
	response: HttpResponse,
	val backendError: BackendErrorResponse,
	val httpStatusCode: HttpStatusCode,
) : ResponseException(response, cachedResponseText = "<no response text provided>") {

    /**
     * Reports the request URL, error body and status, never the response body.
     */
    override fun toString(): String {
        return "BackendErrorException(url=${this.response.call.request.url}, backendError=$backendError, " +
				"httpStatusCode=$httpStatusCode)"
    }
}
