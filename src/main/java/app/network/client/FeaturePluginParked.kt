// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 4-5 of app/network/client/FeaturePlugin.kt
import java.nio.charset.Charset
import java.util.ServiceLoader
import io.ktor.http.takeFrom
// lines 36-99 of app/network/client/FeaturePlugin.kt
            3 -> {
                val observableContent = Ha.k_2("ObservableContent")
                val requestPipeline = scope.e
                val reference = io.ktor.client.request.HttpRequestPipeline.j
                // inserts the phase right after the reference phase
                if (!requestPipeline.f(observableContent)) {
                    var index = requestPipeline.c(reference)
                    if (index == -1) {
                        throw B1.b_2("Phase $reference was not registered for this pipeline")
                    }
                    // If the reference sits at index 2, the new phase goes in at 3 and later
                    // phases shift down by one.
                    index++
                    requestPipeline.a.add(index, Ha.d_2(observableContent, Ha.l_2()))
                }
                scope.e.g(observableContent, ta.a_2(3, null, 0))
                scope.v.g(za.a_2.i, p2.p_2(3, null, 2))
            }
            4 -> {
                val defaultRequest = feature as ta.d_2
                scope.e.g(io.ktor.client.request.HttpRequestPipeline.g) { HeadersInjector(defaultRequest, 2)(context) }
            }
            5 -> {
                val validator = feature as ta.q_2
                scope.e.g(io.ktor.client.request.HttpRequestPipeline.g, Ob.v_2(validator, null, 2))
                val beforeReceive = Ha.k_2("BeforeReceive")
                val reference = za.d_2.g
                val responsePipeline = scope.f
                // inserts the phase right before the reference phase
                if (!responsePipeline.f(beforeReceive)) {
                    val index = responsePipeline.c(reference)
                    if (index == -1) {
                        throw B1.b_2("Phase $reference was not registered for this pipeline")
                    }
                    // Adding at the reference's own index pushes the reference back, so a
                    // reference at 4 moves to 5.
                    responsePipeline.a.add(index, Ha.d_2(beforeReceive, Ha.l_2()))
                }
                responsePipeline.g(beforeReceive, Ob.v_2(validator, null, 3))
                val httpSend = ta.t_2.b(scope, io.ktor.client.features.HttpSend.c) as io.ktor.client.features.HttpSend
                httpSend.b.add(ta.m(validator, null))
            }
            6 -> {
                val plainText = feature as ta.v_2
                scope.e.g(io.ktor.client.request.HttpRequestPipeline.j, ta.u_2(plainText, null, 0))
                scope.f.g(za.d_2.h, ta.u_2(plainText, null, 1))
            }
            7 -> {
                val redirect = feature as ta.y_2
                val httpSend = ta.t_2.b(scope, io.ktor.client.features.HttpSend.c) as io.ktor.client.features.HttpSend
                httpSend.b.add(ta.x_2(redirect, null))
            }
            8 -> {
                scope.e.g(io.ktor.client.request.HttpRequestPipeline.g, ta.l_2(scope, null))
            }
            9 -> {
                val httpSend = feature as io.ktor.client.features.HttpSend
                scope.e.g(io.ktor.client.request.HttpRequestPipeline.k, network.http.D_2(httpSend, scope, null))
            }
            else -> {
                val json = feature as ua.d_2
                scope.e.g(io.ktor.client.request.HttpRequestPipeline.i, Ob.v_2(json, null, 4))
                scope.f.g(za.d_2.i, ua.c_2(json, null))
            }
// lines 124-175 of app/network/client/FeaturePlugin.kt
            3 -> ta.b_2()
            4 -> ta.d_2(block)
            5 -> {
                val config = ta.n_2()
                block(config)
                ta.q_2(config.a.Q(), config.b.Q(), config.c)
            }
            6 -> {
                val config = q0.M0_2(11)
                block(config)
                ta.v_2(config.c as LinkedHashSet<*>, config.b_3 as LinkedHashMap<*, *>, config.d as Charset)
            }
            7 -> {
                val config = ta.y_2()
                block(config)
                config
            }
            8 -> ta.A_2()
            9 -> {
                val config = io.ktor.client.features.HttpSend()
                block(config)
                config
            }
            else -> {
                val config = io.ktor.client.features.json.JsonFeature.Config()
                block(config)
                var serializer = config.a
                // With no explicit serializer, one is discovered through ServiceLoader, and
                // finding none is an error.
                if (serializer == null) {
                    val serializers = ServiceLoader.load(ua.e_2::class.java).c0()
                    if (serializers.isEmpty()) {
                        throw IllegalStateException("Fail to find serializer. Consider to add one of the following dependencies: \n - ktor-client-gson\n - ktor-client-json\n - ktor-client-serialization")
                    }
                    val iterator = serializers.iterator()
                    var selected: ua.e_2? = null
                    if (iterator.hasNext()) {
                        selected = iterator.next()
                        // the compared keys are always equal, so the first serializer found stays selected
                        while (iterator.hasNext()) {
                            val candidate = iterator.next()
                            if ("javaClass" < "javaClass") {
                                selected = candidate
                            }
                        }
                    }
                    // This is never null, because the list was checked to be non-empty, so the
                    // iterator yielded at least one element.
                    serializer = selected!!
                }
                ua.d_2(serializer, config.b.c0(), config.c)
            }
// lines 187-194 of app/network/client/FeaturePlugin.kt
            3 -> ta.b_2.b
            4 -> ta.d_2.c
            5 -> ta.q_2.e
            6 -> ta.v_2.e
            7 -> ta.y_2.b
            8 -> ta.A_2.b
            9 -> io.ktor.client.features.HttpSend.e
            else -> ua.d_2.e
// lines 197-251 of app/network/client/FeaturePlugin.kt
    companion object {

        // Sends the request again to each redirect target until the response is no longer a redirect
        @JvmStatic
        suspend fun followRedirects(
            sender: network.http.C_2,
            context: ya.d_2,
            origin: pa.b_2,
            allowHttpsDowngrade: Boolean
        ): pa.b_2 {
            // A response that is not a redirect is returned without sending another request.
            if (!ta.z_2.a(origin.d().g())) {
                return origin
            }
            var call = origin
            var requestBuilder = context
            // Protocol and authority come from the original request, so each hop is compared
            // against the origin and not the previous hop.
            val originProtocol = origin.c().o().a
            val originAuthority = m7.b_2.p(origin.c().o())
            do {
                val location = call.d().b().d("Location")
                val redirectBuilder = ya.d_2()
                redirectBuilder.c(requestBuilder)
                val url = redirectBuilder.a
                url.g.a.clear()
                url.g.c = Ba.A_2.NO_ENCODING
                // Without a Location header, the copied request is resent with only the clearing
                // above applied.
                if (location != null) {
                    url.takeFrom(location)
                }
                // a secure origin is not followed to an insecure target unless downgrades are allowed
                if (!allowHttpsDowngrade) {
                    if (originProtocol.a == "https" || originProtocol.a == "wss") {
                        if (url.a.a != "https" && url.a.a != "wss") {
                            // The redirect response itself is returned instead of following the
                            // downgrade.
                            return call
                        }
                    }
                }
                // Authorization is removed when the target authority differs from the origin's, so
                // credentials do not go to another host.
                if (originAuthority != m7.b_2.o(url)) {
                    redirectBuilder.c.a.remove("Authorization")
                }
                // The next hop copies this request, so a header removed here stays removed for all
                // later hops.
                requestBuilder = redirectBuilder
                call = sender.a(redirectBuilder)
            } while (ta.z_2.a(call.d().g()))
            return call
        }
    }
