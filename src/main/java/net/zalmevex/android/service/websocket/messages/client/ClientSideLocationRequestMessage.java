/*
 * Builds a request for another user's position, encoded as
 * {"location_request":{"user_id":..,"requester_id":..,"circle":..}}. The constructor fills a
 * Container created together with the message, and encode serializes the outer object through
 * Moshi.
 */
package net.zalmevex.android.service.websocket.messages.client;

import android.support.annotation.Keep;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/** Filed when a person wants to request the position from another user */
@Keep
public class ClientSideLocationRequestMessage implements ClientMessage {
  /**
   * Created inline and final, so the constructor can write its fields directly and the key always
   * holds an object.
   */
  @Json(name = "location_request")
  private final Container locationRequest = new Container();

  /** Constructor */
  public ClientSideLocationRequestMessage(
      final String userId, final String requesterId, final String circle) {
    locationRequest.userId = userId;
    locationRequest.requesterId = requesterId;
    locationRequest.circle = circle;
  }

  @Override
  public String encode(final Moshi moshi) {
    return moshi.adapter(ClientSideLocationRequestMessage.class).toJson(this);
  }

  /** Fields that are required */
  @SuppressFBWarnings(
      value = {"URF_UNREAD_FIELD"},
      justification = "backend structure is weird here plus this should use auto value anyways")
  public static class Container {
    // Read only by Moshi during encode; nothing else in the class accesses these fields.
    @Json(name = "user_id")
    private String userId;

    @Json(name = "requester_id")
    private String requesterId;

    private String circle;
  }
}
