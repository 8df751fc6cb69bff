package Ea

// Ktor's AttributeKey under the name FeaturePlugin uses.
typealias a_2<T> = io.ktor.util.AttributeKey<T>
