/*
 * Posts a PurchaseSubscriptionAndroidRequest as JSON to "purchase/subscription/android/" and
 * returns the reply as an OptionalUserModelResponse. The body is first read as a String inside
 * try/finally. Only after the response has been handed to a.a_2.i is that text decoded, using the
 * shared JsonSerializer.json and the response type's serializer. PurchaseSubscriptionAndroidCall
 * simply forwards to this function.
 */
package app.api

import app.core3.JsonSerializer
import io.ktor.http.HttpMethod
import net.zalmevex.backend.api.dto.OptionalUserModelResponse
import net.zalmevex.backend.api.dto.PurchaseSubscriptionAndroidRequest
import result.decode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.contentType
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.takeFrom

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun ApiService.purchaseSubscriptionAndroid(request: PurchaseSubscriptionAndroidRequest): OptionalUserModelResponse {
    val json = JsonSerializer.json
    val serializer = OptionalUserModelResponse.serializer()
    val builder = HttpRequestBuilder()
    builder.b(HttpMethod.Post)
    builder.d = io.ktor.client.utils.EmptyContent
    builder.a.takeFrom("purchase/subscription/android/")
    builder.contentType(io.ktor.http.ContentType.Application.Json)
    builder.d = request
    val statement = HttpStatement(builder, client)
    // Hand back the statement or the full response when asked for, else read the body and release the response
    val body: String = when {
        String::class == HttpStatement::class -> statement as String
        String::class == HttpResponse::class -> statement.b() as String
        else -> {
            val response = statement.d()
            try {
                val type = typeOf<String>()
                response.c().f(io.ktor.util.reflect.typeInfoImpl(type.javaType, String::class, type)) as String
            } finally {
                // This runs even when reading the text throws, so the response is always passed
                // on.
                a.a_2.i(response)
            }
        }
    }
    // Decoding runs after the finally block, so any failure from decode arises only once the
    // response has already been handed off.
    return json.decode(serializer, body)
}

internal suspend fun PurchaseSubscriptionAndroidCall(client: ApiService, request: PurchaseSubscriptionAndroidRequest) =
    client.purchaseSubscriptionAndroid(request)
