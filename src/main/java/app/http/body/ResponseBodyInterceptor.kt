package app.http.body

import app.http.response.ApiCall
import app.http.util.AttributeKey

/**
 * Holds only the handler; ResponseInterceptorContinuation calls it and swallows its failures.
 */
internal class ResponseBodyInterceptor(val responseHandler: suspend(ApiCall) ->Unit) {


   companion object
    {
        init
        {
            // Built once when the class loads; the key is not stored.
            AttributeKey("BodyInterceptor");
        }
    }

}
