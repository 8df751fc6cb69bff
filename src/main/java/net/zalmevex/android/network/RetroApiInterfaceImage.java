/*
 * Declares image endpoints: a POST that uploads one image model and a paged GET listing a circle's
 * images.
 */
package net.zalmevex.android.network;

import io.reactivex.j_2;
import io.reactivex.q;

import net.zalmevex.android.model.ImageModel;
import net.zalmevex.android.model.responses.AbstractResponseArray;
import net.zalmevex.android.model.responses.AbstractResponseObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetroApiInterfaceImage {

    @POST("image/")
    q<AbstractResponseObject<ImageModel>> createImage(
            @Body ImageModel imageModel
    );

    /**
     * The fixed ids_only=false stays in the URL, and Retrofit appends the other parameters, e.g.
     * image/?ids_only=false&circle=c1&count=20&page=2.
     */
    @GET("image/?ids_only=false")
    j_2<AbstractResponseArray<ImageModel>> getImages(
            @Query("circle") String circleId,
            @Query("count") int count,
            @Query("page") int page
    );
}
