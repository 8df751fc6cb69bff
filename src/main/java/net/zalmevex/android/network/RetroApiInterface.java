/*
 * Declares the backend's HTTP endpoints as Retrofit method signatures, each path relative to the
 * base URL of the Retrofit instance that builds it. Methods returning Call run only when the
 * caller uses execute or enqueue; the rest return the one-letter type q. Where the result is
 * wrapped in Response, the caller gets the status code and headers and can read an error body, not
 * only the parsed body. Path values are URL-encoded, and a null query argument is left out of the
 * URL.
 */
package net.zalmevex.android.network;

import io.reactivex.q;

import net.zalmevex.android.model.AuthenticationModel;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.InvitationModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.MessageModel;
import net.zalmevex.android.model.RequestModel;
import net.zalmevex.android.model.SettingsModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.model.requests.CircleInitRequest;
import net.zalmevex.android.model.requests.ContactsRequest;
import net.zalmevex.android.model.requests.FreeSubscriptionRequest;
import net.zalmevex.android.model.requests.LoginRequest;
import net.zalmevex.android.model.requests.PurchaseRequest;
import net.zalmevex.android.model.requests.RegisterRequest;
import net.zalmevex.android.model.requests.SubscribeModelRequest;
import net.zalmevex.android.model.requests.VerifyAccountKitRequest;
import net.zalmevex.android.model.requests.VerifyRequest;
import net.zalmevex.android.model.requests.ZoneactionRequest;
import net.zalmevex.android.model.responses.AbstractResponseArray;
import net.zalmevex.android.model.responses.AbstractResponseObject;
import net.zalmevex.android.model.responses.BaseResponse;
import net.zalmevex.android.model.responses.CircleInitResponse;
import net.zalmevex.android.model.responses.ContactsResponse;
import net.zalmevex.android.model.responses.LoginResponse;
import net.zalmevex.android.model.responses.PromoCodeResponse;
import net.zalmevex.android.model.responses.RegionCheckResponse;
import net.zalmevex.android.model.responses.RegisterResponse;
import net.zalmevex.android.model.responses.VerifyModel;
import net.zalmevex.android.model.responses.ZoneactionResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Provides access to the backend API.
 */
public interface RetroApiInterface {

    /**
     * Same path as getInvitationsByCircle; only the query parameters differ, so the server tells
     * the two lookups apart by those keys.
     */
    @GET("invitation/")
    q<AbstractResponseArray<InvitationModel>> getInvitations(
            @Query("id") String id
    );

    @GET("user/")
    Call<AbstractResponseArray<UserModel>> getCircleMembers(
            @Query("circle") String circleId
    );

    /**
     * Shares its PUT path with updateUserAccount. This one adds hide_event, sent as true or false,
     * and returns only the parsed body.
     */
    @PUT("user/{userId}/")
    q<AbstractResponseObject<UserModel>> updateUser(
            @Path("userId") String userId,
            @Body UserModel user,
            @Query("hide_event") boolean hideEvent
    );

    @GET("circle/")
    Call<AbstractResponseArray<CircleModel>> getCircle(
            @Query("circle") String circleId
    );

    /**
     * Both values go in the query string, e.g. user=u1&promocode=ABC, with no body.
     */
    @GET("promocode/")
    q<PromoCodeResponse> validatePromoCode(
            @Query("user") String userId,
            @Query("promocode") String promocode
    );

    @DELETE("invitation/{userId}/")
    q<Response<AbstractResponseObject<InvitationModel>>> deleteInvitation(
            @Path("userId") String userId
    );

    @DELETE("user/{userId}/")
    q<Response<BaseResponse>> deleteAccount(
            @Path("userId") String userId
    );

    /**
     * Same endpoint as updateUser but without hide_event. The Response wrapper lets the caller
     * check the status code.
     */
    @PUT("user/{userId}/")
    q<Response<AbstractResponseObject<UserModel>>> updateUserAccount(
            @Path("userId") String userId,
            @Body UserModel userModel
    );

    @POST("purchase/subscription/android/")
    q<AbstractResponseObject<UserModel>> purchaseSubscription(
            @Body PurchaseRequest purchaseRequest
    );

    @POST("purchase/subscription/free/")
    q<AbstractResponseObject<UserModel>> freeSubscription(
            @Body FreeSubscriptionRequest freeSubscription
    );

    @GET("invitation/")
    Call<AbstractResponseArray<InvitationModel>> getInvitationsByCircle(
            @Query("user") String userId,
            @Query("circle") String circleId
    );

    @GET("user/{userId}/")
    q<AbstractResponseObject<UserModel>> getUserAccount(
            @Path("userId") String userId
    );

    /**
     * The locale is sent as the query key l, alongside the JSON body.
     */
    @POST("authenticate/")
    q<Response<AuthenticationModel>> finishForwardVerification(
            @Body VerifyRequest verifyRequest,
            @Query("l") String locale
    );

    /**
     * Unlike the other authenticate calls, this one sends no locale parameter.
     */
    @POST("authenticate/accountkit/")
    q<Response<AuthenticationModel>> finishAccountKitVerification(
            @Body VerifyAccountKitRequest verifyRequest
    );

    @POST("authenticate/reverse/")
    q<Response<AuthenticationModel>> finishReverseVerification(
            @Body VerifyRequest verifyRequest,
            @Query("l") String locale
    );

    @POST("register/")
    q<Response<RegisterResponse>> registerAccount(
            @Body RegisterRequest registerRequest
    );

    @POST("verify/")
    q<Response<VerifyModel>> startForwardVerification(
            @Body VerifyRequest verifyRequest,
            @Query("l") String locale
    );

    @POST("verify/reverse/")
    q<Response<VerifyModel>> startRevereVerification(
            @Body VerifyRequest verifyRequest,
            @Query("l") String locale
    );

    /**
     * Returns a Call rather than q, so the caller chooses blocking or async execution.
     */
    @POST("contacts/")
    Call<ContactsResponse> getZalmevexContacts(
            @Body ContactsRequest contactsRequest
    );

    /**
     * Retrofit maps arguments by annotation, not position, so the body coming before the path
     * value is fine.
     */
    @PUT("zone/{zoneId}/")
    q<Response<AbstractResponseObject<ZoneModel>>> updateZone(
            @Body ZoneModel zoneModel,
            @Path("zoneId") String zoneId
    );

    @DELETE("zone/{zoneId}/")
    q<Response<AbstractResponseObject<ZoneModel>>> deleteZone(
            @Path("zoneId") String zoneId
    );

    @POST("zone/")
    q<Response<AbstractResponseObject<ZoneModel>>> createZone(
            @Body ZoneModel zoneModel
    );

    @POST("request/")
    q<Response<BaseResponse>> pingMember(
            @Body RequestModel requestModel
    );

    @POST("zoneaction/bulk/")
    Call<ZoneactionResponse> postZoneactions(
            @Body ZoneactionRequest zoneactionRequest
    );

    /**
     * The session is ended by device id in the query, e.g. DELETE session/?dev=abc.
     */
    @DELETE("session/")
    q<Response<BaseResponse>> logout(
            @Query("dev") String deviceId
    );

    @POST("session/")
    q<Response<LoginResponse>> login(
            @Body LoginRequest loginRequest
    );

    @POST("message/")
    Call<BaseResponse> createMessage(
            @Body MessageModel messageModel
    );

    /**
     * Reads settings through a Call, while updateSettings below writes the same resource through
     * q.
     */
    @GET("user/{userId}/settings/")
    Call<AbstractResponseObject<SettingsModel>> getUserSettings(
            @Path("userId") String userId
    );

    @PUT("user/{userId}/settings/")
    q<AbstractResponseObject<SettingsModel>> updateSettings(
            @Path("userId") String userId,
            @Body SettingsModel settingsModel
    );

    @PUT("invitation/{invitationId}/")
    q<AbstractResponseObject<InvitationModel>> updateInvitationSingle(
            @Body InvitationModel model,
            @Path("invitationId") String invitationId
    );

    @POST("invitation/")
    Call<AbstractResponseObject<InvitationModel>> sendInvitationSingle(
            @Body InvitationModel model
    );

    /**
     * Each argument fills one path segment. userId u1, inOrOut in, zoneId z2 and memberId m3 give
     * user/u1/settings/in/z2/m3/. A slash inside a value is encoded, so it cannot add a segment.
     */
    @PUT("user/{userId}/settings/{inOrOut}/{zoneId}/{memberId}/")
    q<BaseResponse> updateZoneSubscription(
            @Path("userId") String userId,
            @Path("inOrOut") String inOrOut,
            @Path("zoneId") String zoneId,
            @Path("memberId") String memberId,
            @Body SubscribeModelRequest subscribeModelRequest
    );

    @PUT("circle/{circleId}/")
    q<Response<AbstractResponseObject<CircleModel>>> updateCircle(
            @Body CircleModel model,
            @Path("circleId") String circleId
    );

    /**
     * A PUT that carries its data only in query parameters and has no request body.
     */
    @PUT("leavecircle/")
    q<Response<BaseResponse>> leaveCircle(
            @Query("user") String userId,
            @Query("circle") String circleId
    );

    /**
     * Shares leaveCircle's query keys. The response object is parameterized with String, not a
     * model type.
     */
    @PUT("joincircle/")
    q<AbstractResponseObject<String>> joinCircle(
            @Query("user") String userId,
            @Query("circle") String circleId
    );

    /**
     * createAlert and checkIn send the same LocationModel body type to different paths.
     */
    @POST("alert/")
    q<BaseResponse> createAlert(
            @Body LocationModel model
    );

    @POST("checkin/")
    q<BaseResponse> checkIn(
            @Body LocationModel model
    );

    @POST("circleinit/")
    q<Response<CircleInitResponse>> circleInit(
            @Body CircleInitRequest request
    );

    /**
     * A GET keyed only by region, e.g. verify/regioncheck/?region=DE.
     */
    @GET("verify/regioncheck/")
    q<RegionCheckResponse> checkReverseVerification(
            @Query("region") String region
    );
}
