package app.core3

import kotlinx.serialization.json.Json

/** The app's JSON format for backend bodies and stored models; unknown keys are skipped. */
object JsonSerializer {
    val json: Json = Json { ignoreUnknownKeys = true }
}
