package app.call

// Ktor's response under the name the tracking call uses.
typealias ApiCall2 = io.ktor.client.statement.HttpResponse
