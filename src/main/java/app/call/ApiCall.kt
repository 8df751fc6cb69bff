package app.call

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement

// Ktor's request statement under the name the tracking call uses: hands on to io.ktor HttpStatement.
class ApiCall(builder: HttpRequestBuilder, client: HttpClient) {
    private val statement = HttpStatement(builder, client)

    /** Sends the request; the response comes back with its body read in. */
    suspend fun execute(): HttpResponse = statement.execute()

    /** Sends the request for a body read by the caller, who releases the response afterwards. */
    suspend fun executeUnsafe(): HttpResponse = statement.execute()
}
