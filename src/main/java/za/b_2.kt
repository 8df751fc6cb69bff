package za

// Ktor's response under the name the API calls use.
typealias b_2 = io.ktor.client.statement.HttpResponse
