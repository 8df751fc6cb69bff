package statement

// Ktor's response under the name the API calls use.
typealias Response = io.ktor.client.statement.HttpResponse
