/*
 * Response-pipeline step that turns a raw byte-channel body into a typed object. It returns
 * without acting unless the body is raw and the response carries an accepted content type. It then
 * reads the whole body as text, picks a deserializer for the expected type, decodes with the
 * converter's Json and resumes the pipeline with the decoded value.
 */
package contentnegotiation

import client.HttpCall
import extensions.contentType
import extensions.readRemaining
import failures.serializerNotRegistered
import io.ktor.utils.io.ByteReadChannel
import jsonconverter.ContentConverter
import modules.contextualSerializer
import packets.readText
import pipelines.DevicesOfEachListActivity
import response.ResponseContainer
import serialization.EmptySerializers
import serializers.serializerForClass
import serializers.serializerForType

internal suspend fun ContentNegotiationChecker.receiveTransform(
    pipeline: DevicesOfEachListActivity<ResponseContainer, HttpCall>,
    context: ResponseContainer
) {
    val type = context.typeInfo
    val body = context.body

    if (body !is ByteReadChannel) return // Don't transform non-raw body requests

    val contentType = pipeline.context.response.contentType() ?: return

    if (!this.accepts(contentType)) return

    val packet = body.readRemaining()
    // The cast throws ClassCastException if the serializer is not a ContentConverter.
    val converter = serializer as ContentConverter
    val text = packet.readText()
    val json = converter.json
    // The contextual lookup's result is not used
    contextualSerializer(json.serializersModule, type.type)
    // The full Kotlin type is tried first, then a lookup by class, and finally
    // serializerNotRegistered.
    val deserializer = type.kotlinType?.let { serializerForType(EmptySerializers, it) }
        ?: type.type.serializerForClass()
        ?: serializerNotRegistered(type.type)
    // The !! throws NullPointerException if decoding yields null.
    val result = json.decodeFromString(deserializer, text)!!

    pipeline.resumeWithValue(ResponseContainer(type, result))
}
