package statement

// Ktor's request statement under the name the API calls use.
typealias AtomicFlow = io.ktor.client.statement.HttpStatement
