package net.zalmevex.android.service.websocket.messages.client;

import com.squareup.moshi.Moshi;

/** Marker interface for messages going out. */
public interface ClientMessage {
  /**
   * These strings go on the wire as channel names. CHANNEL_ACK also builds the qualifier used for
   * the ClientAck adapter.
   */
  String CHANNEL_LOCATION_REQUEST = "location_request";
  String CHANNEL_LOCATIONS = "locations";
  String CHANNEL_ACK = "ack";

  /** Returns an encoded version of itself. */
  String encode(final Moshi moshi);

  default boolean isCached() {
    return false;
  }
}
