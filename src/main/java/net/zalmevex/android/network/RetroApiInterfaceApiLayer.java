/*
 * Declares one Retrofit GET for currency conversion, kept as its own interface so it builds
 * against its own Retrofit instance's base URL.
 */
package net.zalmevex.android.network;

import io.reactivex.q;

import net.zalmevex.android.model.responses.CurrencyResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetroApiInterfaceApiLayer {

    /**
     * The float amount goes out via its string form, so 12.5f becomes amount=12.5.
     */
    @GET("api/convert")
    q<CurrencyResponse> queryStatus(
            @Query("access_key") String accessKey,
            @Query("from") String from,
            @Query("to") String to,
            @Query("amount") float amount);
}
