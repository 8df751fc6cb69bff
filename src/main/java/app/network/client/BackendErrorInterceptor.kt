package app.network.client

import net.zalmevex.backend.BackendErrorException
import net.zalmevex.backend.api.dto.BackendErrorResponse

object BackendErrorInterceptor {

    /**
     * Added to the send chain by FeaturePlugin kind 0, so every sent call passes through here.
     */
    suspend fun intercept(sender: network.http.C_2, call: pa.b_2, request: ya.d_2): pa.b_2 {
        val response = call.d()
        val code = response.g()
        // Any status other than Ba.u_2.i whose code is at least that of Ba.u_2.h throws
        // BackendErrorException with the parsed body; all other calls are returned unchanged.
        if (code != Ba.u_2.i && code.a >= Ba.u_2.h.a) {
            val errorBody = fc.c_2.a.a(
                BackendErrorResponse.serializer(),
                Ma.h_2.p(k5.t_2.t(response.d()))
            )
            throw BackendErrorException(response, errorBody, code)
        }
        return call
    }
}
