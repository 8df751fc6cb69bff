package app.onboarding2

import lambdas.RequestBuilderLambda

/**
 * type selects one configuration block. Types 7 and 17 build client setups from other instances: 7
 * uses 8 and 9, and 17 uses 10, 11 and 12. Any type not listed below sets the timeouts.
 */
class ClientConfigLambda(val type: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when (type) {
            0 -> {
                val enter = V.F_2.a(null, 3)
                val exit = V.F_2.b(null, 3)
                V.A_2(enter, exit)
            }

            1 -> {
                // A null value throws NullPointerException here, and a non-Boolean value throws
                // ClassCastException.
                val flag = value as Boolean?
                flag!!
            }

            2 -> {
                val enter = V.F_2.a(null, 3)
                val exit = V.F_2.b(null, 3)
                V.A_2(enter, exit)
            }

            3 -> {
                val flag = value as Boolean?
                flag!!
            }

            // Worked example: 5 becomes -5. Int.MIN_VALUE overflows and comes back unchanged.
            4 -> -(value as Int)

            5 -> {
                val error = value as Throwable
                ag.d_2.e("ZalmevexFirebaseService").d(error)
                Unit
            }

            6 -> {
                val builder = value as bc.d_2
                builder.c = true
                builder.e = true
                builder.d = true
                builder.a = true
                Unit
            }

            7 -> {
                val config = value as oa.f_2
                A5.b_2.g(config, ClientConfigLambda(8))
                config.b(ua.d_2.d, ClientConfigLambda(9))
                val timeoutPlugin = network.http.J_2.d
                val emptyConfig = oa.a_2.c
                config.b(timeoutPlugin, emptyConfig)
                config.b(He.c_2.a, emptyConfig)
                Unit
            }

            8 -> {
                val request = value as ya.d_2
                request.d(RequestBuilderLambda(request))
                B6.g_2.u(request, "Accept", Ba.d_2.a)
                Unit
            }

            9 -> {
                val negotiation = value as ua.b_2
                // Types 9 and 13 accept Ba.d_2.a beside the custom type, while types 11 and 14
                // list application/json explicitly.
                negotiation.a(listOf(c5.c_2.k("application/vnd.any.response+json"), Ba.d_2.a))
                negotiation.a = va.b_2(fc.c_2.a)
                Unit
            }

            10 -> {
                val request = value as ya.d_2
                request.a.e(Ba.y_2.d)
                val url = request.a
                url.b = "api.ip2location.io"
                Unit
            }

            11 -> {
                val negotiation = value as ua.b_2
                negotiation.a(listOf(c5.c_2.k("application/vnd.any.response+json"), c5.c_2.k("application/json")))
                negotiation.a = va.b_2(fc.c_2.a)
                Unit
            }

            12 -> {
                val request = value as ya.d_2
                B6.g_2.u(request, "Content-Type", Ba.d_2.a)
                Unit
            }

            13 -> {
                val negotiation = value as ua.b_2
                negotiation.a(listOf(c5.c_2.k("application/vnd.any.response+json"), Ba.d_2.a))
                negotiation.a = va.b_2(fc.c_2.a)
                Unit
            }

            14 -> {
                val negotiation = value as ua.b_2
                negotiation.a(listOf(c5.c_2.k("application/vnd.any.response+json"), c5.c_2.k("application/json")))
                negotiation.a = va.b_2(fc.c_2.a)
                Unit
            }

            15 -> {
                val logging = value as wa.h_2
                val level = wa.a_2.ALL
                logging.b = level
                val logger = Z4.o_2()
                logging.a = logger
                Unit
            }

            16 -> {
                val request = value as ya.d_2
                B6.g_2.u(request, "Content-Type", Ba.d_2.a)
                Unit
            }

            17 -> {
                val config = value as oa.f_2
                A5.b_2.g(config, ClientConfigLambda(10))
                config.b(ua.d_2.d, ClientConfigLambda(11))
                val timeoutPlugin = network.http.J_2.d
                val emptyConfig = oa.a_2.c
                config.b(timeoutPlugin, emptyConfig)
                config.b(He.c_2.a, emptyConfig)
                // Only this setup adds ta.d_2.b, configured by type 12.
                config.b(ta.d_2.b, ClientConfigLambda(12))
                Unit
            }

            else -> {
                // Request, connect and socket timeouts
                val timeoutConfig = value as network.http.I_2
                // The same 5000 ms, which is 5 seconds, is applied to all three timeouts.
                val millis: Long = 5000L
                timeoutConfig.e(millis)
                timeoutConfig.f(millis)
                timeoutConfig.g(millis)
                Unit
            }
        }
    }
}
