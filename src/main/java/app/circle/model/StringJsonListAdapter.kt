/*
 * Converts a StringJsonList to and from the JSON array text kept in one database column, through a
 * shared Json instance.
 */
package app.circle.model

import app.core3.JsonSerializer
import com.squareup.sqldelight.ColumnAdapter
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class StringJsonListAdapter : ColumnAdapter<StringJsonList, String> {

    override fun decode(databaseValue: String): StringJsonList {
        return try {
            StringJsonList(JsonSerializer.json.decodeFromString(databaseValue))
        } catch (e: SerializationException) {
            // Text that fails to parse or has the wrong shape gives an empty list instead of an
            // error.
            StringJsonList(emptyList())
        }
    }

    override fun encode(value: StringJsonList): String {
        return JsonSerializer.json.encodeToString(value.strings)
    }

    companion object {
        /**
         * Two separate instances that behave the same.
         */
        val wifisAdapter = StringJsonListAdapter()
        val tagsAdapter = StringJsonListAdapter()
    }
}
