package http

// Ktor's HttpMethod under the name the API calls use.
typealias AtomicFlow4 = io.ktor.http.HttpMethod
