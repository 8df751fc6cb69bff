/*
 * Deletes a zone with a DELETE to zone/{zoneId}/ and returns nothing. The body is read with Unit
 * as the target type, so no value comes back to the caller. The response is released in a finally
 * block. A plain function form takes the service as an argument and forwards to the extension.
 */
package app.api

import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import kotlin.reflect.KClass
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import requests.newRequestBuilder
import responses.release
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.HttpResponse
import typeinfo.typeInfoOf
import urls.applyPath

@OptIn(ExperimentalStdlibApi::class)
suspend fun ApiService.zoneUnitRequest(zoneId: String) {
    val statement = HttpStatement(
        newRequestBuilder().apply {
            method = HttpMethod.Delete
            body = EmptyContent.EMPTY
            url.applyPath("zone/$zoneId/")
        },
        client,
    )

    // The result is the statement itself, the executed response, or a body read from a response that is released afterwards.
    val resultClass: KClass<*> = Unit::class
    if (resultClass == HttpStatement::class) {
        statement as Unit
        return
    }
    if (resultClass == HttpResponse::class) {
        statement.execute() as Unit
        return
    }
    val call = statement.fetchResponse()
    try {
        val type = typeOf<Unit>()
        call.clientCall.readBody(typeInfoOf(type.javaType, Unit::class, type)) as Unit
        // The return sits inside try, so the finally block still releases the response on this
        // normal exit.
        return
    } finally {
        call.release()
    }
}

suspend fun ZoneUnitRequest(client: ApiService, zoneId: String) = client.zoneUnitRequest(zoneId)
