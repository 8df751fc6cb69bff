package za

// Ktor's request statement under the name the API calls use.
typealias i_2 = io.ktor.client.statement.HttpStatement
