/*
 * Declares two Retrofit invitation calls that send an InvitationModel as the JSON body and return
 * RxJava Singles.
 */
package net.zalmevex.network;

import net.zalmevex.model.AbstractResponse;
import net.zalmevex.model.InvitationModel;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Single;

public interface RetroApiInterface {
    @POST("invitation/")
    Single<AbstractResponse<InvitationModel>> sendInvitationSingle(@Body InvitationModel model);

    /**
     * invitationId is inserted into the URL path, which selects the invitation to update.
     */
    @PUT("invitation/{invitationId}/")
    Single<AbstractResponse<InvitationModel>> updateInvitationSingle(@Body InvitationModel model, @Path("invitationId") String invitationId);
}
