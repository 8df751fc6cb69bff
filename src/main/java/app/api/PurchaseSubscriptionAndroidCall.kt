package app.api

import app.core3.JsonSerializer
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import net.zalmevex.backend.api.dto.OptionalUserModelResponse
import net.zalmevex.backend.api.dto.PurchaseSubscriptionAndroidRequest
import result.decode

internal suspend fun ApiService.purchaseSubscriptionAndroid(request: PurchaseSubscriptionAndroidRequest): OptionalUserModelResponse {
    val json = JsonSerializer.json
    val serializer = OptionalUserModelResponse.serializer()
    val builder = HttpRequestBuilder()
    builder.method = HttpMethod.Post
    builder.body = EmptyContent
    builder.url.takeFrom("purchase/subscription/android/")
    builder.contentType(ContentType.Application.Json)
    builder.body = request
    // Read as text, releasing the response even when the read fails, then decoded.
    val body: String = HttpStatement(builder, client).receive<String>()
    return json.decode(serializer, body)
}

internal suspend fun PurchaseSubscriptionAndroidCall(client: ApiService, request: PurchaseSubscriptionAndroidRequest) =
    client.purchaseSubscriptionAndroid(request)
