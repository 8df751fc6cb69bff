package a

import io.ktor.client.statement.HttpResponse
import responses.release

// The release of a read response under the name the API calls use: hands on to responses.release.
object a_2 {
    suspend fun i(response: HttpResponse) = response.release()
}
