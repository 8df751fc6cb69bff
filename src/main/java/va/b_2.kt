package va

// Ktor 1.6's kotlinx.serialization JSON serializer under the R8 name the client setups use.
typealias b_2 = io.ktor.client.features.json.serializer.KotlinxSerializer
