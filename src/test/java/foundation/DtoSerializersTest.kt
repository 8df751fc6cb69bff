/*
 * Decodes and encodes three DTOs with the shared JsonSerializer.json instance and compares the
 * results with constructed objects, so the classes' equals decides the outcome. Besides the wire
 * key names, the tests pin how gaps are handled: an unknown key is ignored, a missing optional key
 * takes a default, and a missing required key throws.
 */
package foundation

import app.core3.JsonSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.Json
import net.zalmevex.backend.api.dto.AuthenticateAnonymousResponse
import net.zalmevex.backend.api.dto.ZoneModel
import net.zalmevex.backend.support.data.CustomField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The DTOs go through their hand-written serializers with the wire names the backend uses. */
class DtoSerializersTest {
    private val json = JsonSerializer.json

    @Test
    fun zoneReadsAndWritesWireNamesAndDefaults() {
        // The input has an unknown "extra" key and no "color" or "lang"; decoding still succeeds.
        val zone = json.decodeFromString(
            ZoneModel.serializer(),
            """{"_id":"z1","circles":["c1"],"title":"Home","long":13.4,"lat":52.5,"radius":150.0,"extra":1}"""
        )
        // The absent "color" decodes as null, and the radius of 150.0 becomes 150f.
        assertEquals(ZoneModel("z1", listOf("c1"), "Home", null, 13.4, 52.5, 150f), zone)
        // "lang" is absent from the input yet reads "de", a default value.
        assertEquals("de", zone.lang)

        val written = Json.parseToJsonElement(json.encodeToString(ZoneModel.serializer(), zone.copy(color = "#000000"))).jsonObject
        // "color" is set so that it appears; "lang" is not among the written keys.
        assertEquals(setOf("_id", "circles", "title", "long", "lat", "radius", "color"), written.keys)
    }

    @Test
    fun anonymousSignInReadsAuthId() {
        val response = json.decodeFromString(
            AuthenticateAnonymousResponse.serializer(),
            """{"auth_id":"a-1","account_exists":true}"""
        )
        // No "user" key in the input gives null in the third field, which is then left out when
        // encoding.
        assertEquals(AuthenticateAnonymousResponse("a-1", true, null), response)
        assertFalse(json.encodeToString(AuthenticateAnonymousResponse.serializer(), response).contains("user"))
    }

    @Test(expected = MissingFieldException::class)
    fun missingRequiredKeyFails() {
        // "lat" is missing and has no default, so decoding throws.
        json.decodeFromString(ZoneModel.serializer(), """{"_id":"z1","circles":[],"title":"t","long":1.0,"radius":1.0}""")
    }

    @Test
    fun supportFieldRoundTrips() {
        val text = json.encodeToString(CustomField.serializer(), CustomField(7L, "v"))
        // The Long id is written as a plain number.
        assertEquals("""{"id":7,"value":"v"}""", text)
        assertEquals(CustomField(7L, "v"), json.decodeFromString(CustomField.serializer(), text))
    }
}
