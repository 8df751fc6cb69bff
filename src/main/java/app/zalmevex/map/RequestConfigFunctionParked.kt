// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 4-4 of app/zalmevex/map/RequestConfigFunction.kt
import requests.DefaultRequestLambda
// lines 16-23 of app/zalmevex/map/RequestConfigFunction.kt
        1 -> {
            val builder = p1 as ya.d_2
            builder.d(DefaultRequestLambda(25))
            B6.g_2.u(builder, "Content-Type", io.ktor.http.ContentType.Application.Json)
            // The captured string is sent unchanged as the Authorization header value.
            B6.g_2.u(builder, "Authorization", capturedFirst)
            Unit
        }
// lines 24-29 of app/zalmevex/map/RequestConfigFunction.kt
        2 -> {
            val builder = p1 as ya.d_2
            builder.a.e(Ba.y_2.d)
            builder.a.d(capturedFirst)
            Unit
        }
