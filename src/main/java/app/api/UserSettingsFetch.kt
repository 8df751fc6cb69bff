/*
 * Fetches a user's settings with a GET to user/{userId}/settings/ and returns the body read as
 * SettingsModelResponse. The call follows a fixed order: build the request, wrap it with the
 * client in a statement, execute it, read the typed body, then release the response. A small class
 * wraps the call as a suspend function of a CoroutineScope, so it can be passed around and invoked
 * later.
 */
package app.api

import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import kotlin.reflect.KClass
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import net.zalmevex.backend.api.dto.SettingsModelResponse
import requests.newRequestBuilder
import responses.release
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.HttpResponse
import typeinfo.typeInfoOf
import urls.applyPath
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalStdlibApi::class)
suspend fun ApiService.userSettingsFetch(userId: String): SettingsModelResponse {
    val statement = HttpStatement(
        newRequestBuilder().apply {
            method = HttpMethod.Get
            body = EmptyContent.EMPTY
            url.applyPath("user/$userId/settings/")
        },
        client,
    )

    // The result is the statement itself, the executed response, or a body read from a response that is released afterwards.
    val resultClass: KClass<*> = SettingsModelResponse::class
    if (resultClass == HttpStatement::class) {
        return statement as SettingsModelResponse
    }
    if (resultClass == HttpResponse::class) {
        return statement.execute() as SettingsModelResponse
    }
    val call = statement.fetchResponse()
    return try {
        val type = typeOf<SettingsModelResponse>()
        call.clientCall.readBody(typeInfoOf(type.javaType, SettingsModelResponse::class, type)) as SettingsModelResponse
    } finally {
        // Release happens in finally, after the body has been read or the read has thrown, so a
        // failed conversion does not leave the response open.
        call.release()
    }
}

/**
 * The fetch as a coroutine block, the form that GetSettingsAction runs.
 */
class UserSettingsFetch(
    private val client: ApiService,
    private val userId: String,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> SettingsModelResponse {
    /**
     * Each invocation sends a fresh request for the userId given at construction, so calling the
     * block twice fetches the settings twice.
     */
    override suspend fun invoke(scope: CoroutineScope) = client.userSettingsFetch(userId)
}
