/*
 * Defines the acknowledgement message as an immutable value with fifteen properties, built through
 * create and backed by AutoValue_ClientAck. Both encode and decode ask Moshi for a ClientAck
 * adapter qualified with Wrapped on the ack channel name. The object is therefore nested under an
 * "ack" key, as in {"ack":{"circle":...}}, and decode expects that same nesting.
 */
package net.zalmevex.android.service.websocket.messages.client;

import android.support.annotation.Keep;

import com.serjltt.moshi.adapters.Wrapped;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Collections;

@Keep
public abstract class ClientAck implements ClientMessage {
  /** Constructor */
  public static ClientAck create(
      final String circle,
      final String requesterId,
      final boolean hasAccount,
      final String trackingMode,
      final boolean hasSmartManager,
      final boolean hasLocationPermission,
      final boolean isGpsProviderEnabled,
      final boolean isNetworkProviderEnabled,
      final String connectionType,
      final String osv,
      final String app,
      final boolean pushEnabled,
      final boolean isInIdleMode,
      final boolean isIgnoringBatteryOptimizations) {
    return new AutoValue_ClientAck(
        circle,
        requesterId,
        hasAccount,
        trackingMode,
        hasSmartManager,
        hasLocationPermission,
        isGpsProviderEnabled,
        isNetworkProviderEnabled,
        connectionType,
        "android", // os
        osv,
        app,
        pushEnabled,
        isInIdleMode,
        isIgnoringBatteryOptimizations);
  }

  @Json(name = "circle")
  public abstract String circle();

  @Json(name = "requester_id")
  public abstract String requesterId();

  @Json(name = "has_account")
  public abstract boolean hasAccount();

  @Json(name = "tracking_mode")
  public abstract String trackingMode();

  @Json(name = "has_smart_manager")
  public abstract boolean hasSmartManager();

  @Json(name = "has_location_permission")
  public abstract boolean hasLocationPermission();

  @Json(name = "is_gps_provider_enabled")
  public abstract boolean isGpsProviderEnabled();

  @Json(name = "is_network_provider_enabled")
  public abstract boolean isNetworkProviderEnabled();

  @Json(name = "connection_type")
  public abstract String connectionType();

  @Override
  public final String encode(final Moshi moshi) {
    // Looks up a new wrapped adapter on every call. The single qualifier places the whole object
    // one level down, under the CHANNEL_ACK key.
    return moshi.adapter(ClientAck.class, Collections.singleton(Wrapped.Factory.create(ClientMessage.CHANNEL_ACK)))
        .toJson(this);
  }

  /** Decodes ClientAck */
  public static ClientAck decode(final Moshi moshi, final String json) throws IOException {
    // Uses the same wrapped lookup as encode, so input must carry the object under "ack".
    // Malformed input surfaces as an IOException from fromJson.
    return (ClientAck) moshi.adapter(ClientAck.class, Collections.singleton(Wrapped.Factory.create(ClientMessage.CHANNEL_ACK)))
        .fromJson(json);
  }

  /** Build a custom Moshi Adapter for value object */
  public static JsonAdapter<ClientAck> jsonAdapter(Moshi moshi) {
    return new AutoValue_ClientAck.MoshiJsonAdapter(moshi);
  }

  /**
   * Instances made by create always hold "android" here, while decode keeps whatever value the
   * input carried.
   */
  @Json(name = "os")
  public abstract String os();

  @Json(name = "osv")
  public abstract String osv();

  @Json(name = "app")
  public abstract String app();

  @Json(name = "push_enabled")
  public abstract boolean pushEnabled();

  @Json(name = "is_in_idle_mode")
  public abstract boolean isInIdleMode();

  @Json(name = "is_ignoring_battery_optimizations")
  public abstract boolean isIgnoringBatteryOptimizations();
}
