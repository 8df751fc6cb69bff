package net.zalmevex.api;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import d.a.a_2;

import java.io.IOException;

/**
 * For each request passing through the OkHttp interceptor chain, hands the request, its headers,
 * the response, its headers and the elapsed time to a_2.a.
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        a_2.a("=== NEW REQUEST ===");
        a_2.a("REQUEST: %s", request.toString());
        a_2.a("HEADERS: %s",request.headers());
        a_2.a("---");

        // If proceed throws IOException, nothing after it runs and none of the response lines are
        // emitted.
        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        a_2.a("=== NEW RESPONSE ===");
        a_2.a("RESPONSE: %s", response.toString());
        a_2.a("HEADERS: %s", response.headers());
        // duration in milliseconds
        a_2.a("DURATION: %s", (t2 - t1) / 1000L / 1000L);

        return response;
    }
}
