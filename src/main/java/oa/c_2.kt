package oa

// Ktor's HttpClient under the name FeaturePlugin uses.
typealias c_2 = io.ktor.client.HttpClient
