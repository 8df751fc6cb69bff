/*
 * Declares the GET that fetches feature flags, sending device, install date, region, language and
 * platform as query parameters.
 */
package net.zalmevex.android.network;

import io.reactivex.q;

import net.zalmevex.android.model.responses.AbstractResponseObject;
import net.zalmevex.android.model.responses.FeatureFlagResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetroApiInterfaceFeatureFlag {

    /**
     * installDate goes out as plain decimal digits of the long value.
     */
    @GET("featureflags/")
    q<AbstractResponseObject<FeatureFlagResponse>> loadFeatureFlags(
            @Query("dev") String deviceUuid,
            @Query("installdate") long installDate,
            @Query("region") String region,
            @Query("lang") String lang,
            @Query("platform") String platform
    );
}
