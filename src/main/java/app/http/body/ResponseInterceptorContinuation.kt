/*
 * Passes the call's response to the interceptor's handler and ignores anything it throws, then
 * reads the response content as n_2 and calls m() on it unless r() returns true.
 */
package app.http.body

import io.ktor.utils.io.n_2

internal class ResponseInterceptorContinuation(
    private val interceptor: ResponseBodyInterceptor, val call: HttpCall) {

   suspend fun run()
    {
        try
        {
           interceptor.responseHandler(call.response());
        }
        catch (throwable: Throwable)
        {
            // Failures of the handler are ignored.
        }

        val content: n_2 = call.response().content() as n_2;
        if (!content.r()) {
            content.m();
        }
    }

}
