/*
 * Parses a JSON configuration into a delay after registration plus a list of notifications. Each
 * notification is read by a custom Gson deserializer. getNotifications exposes only the enabled
 * entries.
 */
package net.zalmevex.android.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import com.google.gson.annotations.SerializedName

data class NotificationFenceConfig (
    @SerializedName("launch_after_registration_days") val launchAfterRegistration: Long = 0,
    @SerializedName("notifications") private val notifications: List<Notification> = emptyList()
) {
    companion object {

        fun fromJson(json: String?): NotificationFenceConfig {

            // Null or empty input gives the default: zero delay and no notifications.
            if (json == null || json.isEmpty()) {
                return NotificationFenceConfig()
            }

            // Register NotificationDeserializer for Notification on the builder
            val gson = GsonBuilder()
                .registerTypeAdapter(Notification::class.java, NotificationDeserializer())
                .create()

            // Any parse failure, including one bad notification entry, replaces the whole
            // configuration with the default, so callers never see an exception.
            return try {
                gson.fromJson(json, NotificationFenceConfig::class.java)
            } catch (ex: Exception) {
                NotificationFenceConfig()
            }
        }
    }

    data class Notification(
        val id: String,
        val delay: Long = 0,
        val enabled: Boolean = true,
        val time: String? = ""
    )

    /**
     * Returns a new list of the enabled entries in their original order.
     */
    fun getNotifications(): List<Notification> {
        val enabled = mutableListOf<Notification>()

        notifications.forEach { notification ->
            if (notification.enabled) {
                enabled += notification
            }
        }

        return enabled
    }

    class NotificationDeserializer : JsonDeserializer<Notification> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Notification {
            if (json is JsonObject) {
                val members = json.asMap()

                // A missing id throws and so triggers the default in fromJson; a missing delay
                // becomes 0 and enabled becomes true. A missing time becomes null rather than the
                // constructor's empty string.
                return Notification(
                        members["id"]!!.asString,
                        members["delay"]?.asLong ?: 0L,
                        members["enabled"]?.asBoolean ?: true,
                        members["time"]?.asString
                )
            } else {
                // Non-object elements fail the same way as a missing id.
                error("Not a JSON Object: $json")
            }
        }
    }
}
