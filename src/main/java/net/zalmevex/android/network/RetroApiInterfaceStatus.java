/*
 * Declares three endpoints for status queries, tracking uploads and consistency reports. All
 * return Call, so the caller runs each through execute or enqueue.
 */
package net.zalmevex.android.network;

import net.zalmevex.android.model.ConsistencyModel;
import net.zalmevex.android.model.TrackingModel;
import net.zalmevex.android.model.responses.BaseResponse;

import okhttp3.ac;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetroApiInterfaceStatus {

    /**
     * Returns Call of the two-letter type ac instead of a model class.
     */
    @GET("status/")
    Call<ac> queryStatus(
            @Query("circle") String circleId
    );

    @POST("tracking/")
    Call<BaseResponse> uploadTracking(
            @Body TrackingModel trackingModel
    );

    @POST("consistency/")
    Call<BaseResponse> createConsistency(
            @Body ConsistencyModel consistencyModel
    );
}
