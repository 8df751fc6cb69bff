/*
 * Builds an unsubscribe request of channel names plus circles, serialized as
 * {"unsubscribe":[...],"circles":[...]}. Its two factories choose the same channel sets as
 * SubscribeMessage, so a matching call removes what the subscribe call added.
 */
package net.zalmevex.android.service.websocket.messages.client;

import android.support.annotation.Keep;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import java.util.List;

@Keep
/** Header for unsubscribing from channels */
public final class UnsubscribeMessage implements ClientMessage {
  @Json(name = "unsubscribe")
  private final String[] channels;

  @Json(name = "circles")
  private final List<String> circles;

  /** Constructor */
  public static UnsubscribeMessage locationRequest(List<String> circles) {
    return new UnsubscribeMessage(circles, CHANNEL_LOCATION_REQUEST);
  }

  /** Constructor */
  public static UnsubscribeMessage locations(List<String> circles) {
    // Lists "locations" and "ack" together, the same pair that SubscribeMessage.locations
    // subscribes to.
    return new UnsubscribeMessage(circles, CHANNEL_LOCATIONS, CHANNEL_ACK);
  }

  /**
   * Stores the caller's list by reference, without copying it.
   */
  private UnsubscribeMessage(List<String> circles, String... channels) {
    this.channels = channels;
    this.circles = circles;
  }

  @Override
  public final String encode(final Moshi moshi) {
    return moshi.adapter(UnsubscribeMessage.class).toJson(this);
  }
}
