/*
 * Picks one fixed behaviour by the integer kind given at construction and applies it to the single
 * argument it is invoked with. Kinds 1 and 3 unwrap a nullable Boolean, kind 4 negates an Int,
 * kind 5 passes a Throwable to ag.d_2.e, kinds 9, 11, 13 and 14 set up JSON content negotiation,
 * and any integer not matched (negatives and values above 17) sets timeouts. Kinds 0, 2, 6, 7, 8,
 * 10, 12, 15, 16 and 17 throw UnsupportedOperationException on every call, whatever the argument.
 * Each branch casts its argument, so passing the wrong type fails with ClassCastException.
 */
package app.onboarding2

import network.http.e
import network.http.f
import network.http.g
import ua.a
import io.ktor.client.features.HttpTimeout
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer

class ClientConfigLambda(val type: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when (type) {
            0 -> throw UnsupportedOperationException("kind 0 is parked in ClientConfigLambdaParked.kt")
            1 -> {
                // A null argument makes the !! below throw NullPointerException; true or false is
                // returned unchanged, boxed as Any?.
                val flag = value as Boolean?
                flag!!
            }

            2 -> throw UnsupportedOperationException("kind 2 is parked in ClientConfigLambdaParked.kt")
            3 -> {
                val flag = value as Boolean?
                flag!!
            }

            // Plain negation wraps on overflow: 5 gives -5, but Int.MIN_VALUE (-2147483648) gives
            // itself back.
            4 -> -(value as Int)

            5 -> {
                // The tag string goes to ag.d_2.e and the error to d on its result; the branch
                // returns Unit, not the error, so callers never see the Throwable again.
                val error = value as Throwable
                ag.d_2.e("ZalmevexFirebaseService").d(error)
                Unit
            }

            6 -> throw UnsupportedOperationException("kind 6 is parked in ClientConfigLambdaParked.kt")
            7 -> throw UnsupportedOperationException("kind 7 is parked in ClientConfigLambdaParked.kt")
            8 -> throw UnsupportedOperationException("kind 8 is parked in ClientConfigLambdaParked.kt")
            9 -> {
                val negotiation = value as JsonFeature.Config
                // Types 9 and 13 accept ContentType.Application.Json beside the custom type, while types 11 and 14
                // list application/json explicitly.
                negotiation.a(listOf(io.ktor.http.ContentType.parse("application/vnd.any.response+json"), io.ktor.http.ContentType.Application.Json))
                // The serializer uses Json.Default, so parsing follows the kotlinx defaults; the
                // four negotiation kinds differ only in how application/json is written.
                negotiation.a = KotlinxSerializer(kotlinx.serialization.json.Json.Default)
                Unit
            }

            10 -> throw UnsupportedOperationException("kind 10 is parked in ClientConfigLambdaParked.kt")
            11 -> {
                val negotiation = value as JsonFeature.Config
                negotiation.a(listOf(io.ktor.http.ContentType.parse("application/vnd.any.response+json"), io.ktor.http.ContentType.parse("application/json")))
                negotiation.a = KotlinxSerializer(kotlinx.serialization.json.Json.Default)
                Unit
            }

            12 -> throw UnsupportedOperationException("kind 12 is parked in ClientConfigLambdaParked.kt")
            13 -> {
                val negotiation = value as JsonFeature.Config
                negotiation.a(listOf(io.ktor.http.ContentType.parse("application/vnd.any.response+json"), io.ktor.http.ContentType.Application.Json))
                negotiation.a = KotlinxSerializer(kotlinx.serialization.json.Json.Default)
                Unit
            }

            14 -> {
                val negotiation = value as JsonFeature.Config
                negotiation.a(listOf(io.ktor.http.ContentType.parse("application/vnd.any.response+json"), io.ktor.http.ContentType.parse("application/json")))
                negotiation.a = KotlinxSerializer(kotlinx.serialization.json.Json.Default)
                Unit
            }

            15 -> throw UnsupportedOperationException("kind 15 is parked in ClientConfigLambdaParked.kt")
            16 -> throw UnsupportedOperationException("kind 16 is parked in ClientConfigLambdaParked.kt")
            17 -> throw UnsupportedOperationException("kind 17 is parked in ClientConfigLambdaParked.kt")
            else -> {
                // Request, connect and socket timeouts
                val timeoutConfig = value as HttpTimeout.HttpTimeoutCapabilityConfiguration
                // One value, 5000 ms or five seconds, goes to all three setters, so changing it
                // here changes every timeout at once.
                val millis: Long = 5000L
                timeoutConfig.e(millis)
                timeoutConfig.f(millis)
                timeoutConfig.g(millis)
                Unit
            }
        }
    }
}
