/*
 * Builds a subscribe request of channel names plus circles, serialized as
 * {"subscribe":[...],"circles":[...]}. locationRequest subscribes to "location_request" only,
 * while locations subscribes to both "locations" and "ack".
 */
package net.zalmevex.android.service.websocket.messages.client;

import android.support.annotation.Keep;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import java.util.List;

@Keep
public final class SubscribeMessage implements ClientMessage {
  @Json(name = "subscribe")
  private final String[] channels;

  @Json(name = "circles")
  private final List<String> circles;

  /** Constructor */
  public static SubscribeMessage locationRequest(List<String> circles) {
    return new SubscribeMessage(circles, CHANNEL_LOCATION_REQUEST);
  }

  /** Constructor */
  public static SubscribeMessage locations(List<String> circles) {
    return new SubscribeMessage(circles, CHANNEL_LOCATIONS, CHANNEL_ACK);
  }

  /**
   * Keeps the varargs array and the caller's list by reference, so changes to the list before
   * encode appear in the output.
   */
  private SubscribeMessage(List<String> circles, String... channels) {
    this.channels = channels;
    this.circles = circles;
  }

  @Override
  public final String encode(final Moshi moshi) {
    return moshi.adapter(SubscribeMessage.class).toJson(this);
  }
}
