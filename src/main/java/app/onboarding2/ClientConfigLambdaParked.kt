// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 3-3 of app/onboarding2/ClientConfigLambda.kt
import lambdas.RequestBuilderLambda
import io.ktor.client.features.json.JsonFeature
// lines 13-18 of app/onboarding2/ClientConfigLambda.kt
            0 -> {
                val enter = V.F_2.a(null, 3)
                val exit = V.F_2.b(null, 3)
                androidx.compose.animation.ContentTransform(enter, exit)
            }

// lines 26-31 of app/onboarding2/ClientConfigLambda.kt
            2 -> {
                val enter = V.F_2.a(null, 3)
                val exit = V.F_2.b(null, 3)
                androidx.compose.animation.ContentTransform(enter, exit)
            }

// lines 46-54 of app/onboarding2/ClientConfigLambda.kt
            6 -> {
                val builder = value as bc.d_2
                builder.c = true
                builder.e = true
                builder.d = true
                builder.a = true
                Unit
            }

// lines 55-65 of app/onboarding2/ClientConfigLambda.kt
            7 -> {
                val config = value as io.ktor.client.HttpClientConfig
                A5.b_2.g(config, ClientConfigLambda(8))
                config.b(JsonFeature, ClientConfigLambda(9))
                val timeoutPlugin = network.http.J_2.d
                val emptyConfig: (Any?) -> Any? = {}
                config.b(timeoutPlugin, emptyConfig)
                config.b(He.c_2.a, emptyConfig)
                Unit
            }

// lines 66-72 of app/onboarding2/ClientConfigLambda.kt
            8 -> {
                val request = value as ya.d_2
                request.d(RequestBuilderLambda(request))
                B6.g_2.u(request, "Accept", io.ktor.http.ContentType.Application.Json)
                Unit
            }

// lines 82-89 of app/onboarding2/ClientConfigLambda.kt
            10 -> {
                val request = value as ya.d_2
                request.a.e(Ba.y_2.d)
                val url = request.a
                url.b = "api.ip2location.io"
                Unit
            }

// lines 97-102 of app/onboarding2/ClientConfigLambda.kt
            12 -> {
                val request = value as ya.d_2
                B6.g_2.u(request, "Content-Type", io.ktor.http.ContentType.Application.Json)
                Unit
            }

// lines 117-125 of app/onboarding2/ClientConfigLambda.kt
            15 -> {
                val logging = value as wa.h_2
                val level = wa.a_2.ALL
                logging.b = level
                val logger = Z4.o_2()
                logging.a = logger
                Unit
            }

// lines 126-131 of app/onboarding2/ClientConfigLambda.kt
            16 -> {
                val request = value as ya.d_2
                B6.g_2.u(request, "Content-Type", io.ktor.http.ContentType.Application.Json)
                Unit
            }

// lines 132-144 of app/onboarding2/ClientConfigLambda.kt
            17 -> {
                val config = value as io.ktor.client.HttpClientConfig
                A5.b_2.g(config, ClientConfigLambda(10))
                config.b(JsonFeature, ClientConfigLambda(11))
                val timeoutPlugin = network.http.J_2.d
                val emptyConfig: (Any?) -> Any? = {}
                config.b(timeoutPlugin, emptyConfig)
                config.b(He.c_2.a, emptyConfig)
                // Only this setup adds ta.d_2.b, configured by type 12.
                config.b(ta.d_2.b, ClientConfigLambda(12))
                Unit
            }

