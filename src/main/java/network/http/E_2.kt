package network.http

// Ktor's HttpSend under the name FeaturePlugin uses (its key and interceptors through app.network.client's FeatureSteps).
typealias E_2 = io.ktor.client.features.HttpSend
