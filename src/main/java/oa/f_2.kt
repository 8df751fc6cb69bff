package oa

// Ktor's HttpClientConfig under the name the client setups (RequestConfigFunction's default branch) use.
typealias f_2<T> = io.ktor.client.HttpClientConfig<T>
