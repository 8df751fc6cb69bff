package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.zalmevex.backend.api.dto.SettingsModelResponse

suspend fun ApiService.userSettingsFetch(userId: String): SettingsModelResponse {
    val builder = HttpRequestBuilder().apply {
        method = HttpMethod.Get
        body = EmptyContent
        url.takeFrom("user/$userId/settings/")
    }
    return HttpStatement(builder, client).receive<SettingsModelResponse>()
}

/**
 * The fetch as a coroutine block, the form that GetSettingsAction runs.
 */
class UserSettingsFetch(
    private val client: ApiService,
    private val userId: String,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> SettingsModelResponse {
    override suspend fun invoke(scope: CoroutineScope) = client.userSettingsFetch(userId)
}
