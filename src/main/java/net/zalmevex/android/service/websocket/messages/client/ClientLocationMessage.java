/*
 * Packs an Android location fix together with the user's id and circles into an outgoing location
 * message. from copies the fix into a nested ClientLocation, and getLocation exposes that same
 * object. encode serializes the message through the adapter Moshi finds for the class, using field
 * names or @Json names as keys. The result looks like
 * {"location":{"lat":..,"long":..,"accuracy":..,"measured":..,"circles":[...]}}.
 */
package net.zalmevex.android.service.websocket.messages.client;

import android.location.Location;
import android.support.annotation.Keep;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.service.websocket.messages.WebSocketLocation;
import net.zalmevex.android.service.websocket.messages.WebSocketLocationProvider;

/** Location message for Client */
@Keep
public class ClientLocationMessage implements WebSocketLocationProvider, ClientMessage {
  /**
   * Set only by from; getLocation returns this same object.
   */
  private ClientLocation location;

  /** Constructor */
  public static ClientLocationMessage from(final Location location, final UserModel user) {
    final ClientLocationMessage clientLocationMessage = new ClientLocationMessage();
    clientLocationMessage.location = ClientLocation.fromLocationOfUser(location, user);
    return clientLocationMessage;
  }

  @Override
  public WebSocketLocation getLocation() {
    return location;
  }

  @Override
  public String encode(final Moshi moshi) {
    return moshi.adapter(ClientLocationMessage.class).toJson(this);
  }

  @Override
  public boolean isCached() {
    // Reports false, so this message is never marked as cached.
    return false;
  }

  /** Internal container holding the actual data */
  @Keep
  public static class ClientLocation implements WebSocketLocation {
    @Json(name = "lat")
    private double latitude;

    @Json(name = "long")
    private double longitude;

    /**
     * Holds whole metres, because from casts the float accuracy down: 12.9 becomes 12.
     */
    private int accuracy;
    /**
     * Holds the fix time from Location.getTime, in milliseconds since the epoch.
     */
    private long measured;

    @SuppressWarnings("FieldCanBeLocal")
    @Json(name = "user_id")
    private transient String userId;

    /**
     * Starts as an empty array, so it is never null unless from assigns null.
     */
    private String[] circles = new String[] {};

    /** Constructor */
    public static ClientLocation fromLocationOfUser(Location location, UserModel user) {
      final ClientLocation clientLocation = new ClientLocation();
      clientLocation.latitude = location.getLatitude();
      clientLocation.longitude = location.getLongitude();
      clientLocation.accuracy = (int) location.getAccuracy();
      clientLocation.measured = location.getTime();
      clientLocation.userId = user.getId();
      // Takes only the circles the user model returns for the "anytime" tracking mode.
      clientLocation.circles =
          user.getCirclesForTrackingMode("anytime");
      return clientLocation;
    }

    @Override
    public double getLatitude() {
      return latitude;
    }

    @Override
    public double getLongitude() {
      return longitude;
    }

    @Override
    public int getAccuracy() {
      return accuracy;
    }

    @Override
    public long getMeasured() {
      return measured;
    }

    @Override
    public String getUserId() {
      return userId;
    }

    @Override
    public String[] getCircles() {
      return circles;
    }
  }
}
