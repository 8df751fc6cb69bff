package app.network.client

import app.core3.JsonSerializer
import io.ktor.client.call.HttpClientCall
import io.ktor.client.features.Sender
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.readText
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.SerializationException
import net.zalmevex.backend.BackendErrorException
import net.zalmevex.backend.api.dto.BackendErrorResponse

object BackendErrorInterceptor {

    /**
     * Added to the send chain by FeaturePlugin kind 0, so every sent call passes through here.
     */
    suspend fun intercept(sender: Sender, call: HttpClientCall, request: HttpRequestBuilder): HttpClientCall {
        val response = call.response
        val code = response.status
        // Any status other than Unauthorized (renewed by the authorization feature) whose code is at
        // least that of BadRequest throws BackendErrorException with the parsed body (a body that is
        // no backend error, such as a gateway's, gives one with only the status "error"); all other
        // calls are returned unchanged.
        if (code != HttpStatusCode.Unauthorized && code.value >= HttpStatusCode.BadRequest.value) {
            val errorBody = try {
                JsonSerializer.json.decodeFromString(
                    BackendErrorResponse.serializer(),
                    response.readText()
                )
            } catch (e: SerializationException) {
                BackendErrorResponse("error")
            }
            throw BackendErrorException(response, errorBody, code)
        }
        return call
    }
}
