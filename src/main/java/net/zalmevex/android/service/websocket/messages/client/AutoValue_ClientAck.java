/*
 * Converts ClientAck values to and from JSON objects with snake_case keys, one property at a time,
 * without reflection. The constructor passes all fifteen values to the superclass, and both
 * jsonAdapter methods return a MoshiJsonAdapter. That adapter looks up one delegate per property
 * when it is built. fromJson then reads keys in any order into locals and builds one new instance
 * at the end, while toJson writes keys in a fixed order. The key literals must be kept in step
 * with the @Json names on ClientAck, because neither method reads those annotations.
 */
package net.zalmevex.android.service.websocket.messages.client;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

final class AutoValue_ClientAck extends $AutoValue_ClientAck {

  /**
   * Arguments must stay in the same order as the superclass call and the fromJson call. Many
   * neighbouring parameters share a type, so swapping two booleans or two strings still compiles
   * and silently mislabels the values.
   */
  AutoValue_ClientAck(
      final String circle,
      final String requesterId,
      final boolean hasAccount,
      final String trackingMode,
      final boolean hasSmartManager,
      final boolean hasLocationPermission,
      final boolean isGpsProviderEnabled,
      final boolean isNetworkProviderEnabled,
      final String connectionType,
      final String os,
      final String osv,
      final String app,
      final boolean pushEnabled,
      final boolean isInIdleMode,
      final boolean isIgnoringBatteryOptimizations) {
    super(
        circle,
        requesterId,
        hasAccount,
        trackingMode,
        hasSmartManager,
        hasLocationPermission,
        isGpsProviderEnabled,
        isNetworkProviderEnabled,
        connectionType,
        os,
        osv,
        app,
        pushEnabled,
        isInIdleMode,
        isIgnoringBatteryOptimizations);
  }

  /** Build a custom Moshi Adapter for value object */
  public static JsonAdapter<ClientAck> jsonAdapter(Moshi moshi) {
    // Each call builds a fresh adapter, and each adapter resolves its fifteen delegates in its
    // constructor, so callers that encode often gain by keeping the returned adapter.
    return new MoshiJsonAdapter(moshi);
  }

  /** Moshi Json Adapter */
  public static final class MoshiJsonAdapter extends JsonAdapter<ClientAck> {

    /**
     * One delegate per property, resolved once and reused for every read and write.
     */
    private final JsonAdapter<String> circleAdapter;
    private final JsonAdapter<String> requesterIdAdapter;
    private final JsonAdapter<Boolean> hasAccountAdapter;
    private final JsonAdapter<String> trackingModeAdapter;
    private final JsonAdapter<Boolean> hasSmartManagerAdapter;
    private final JsonAdapter<Boolean> hasLocationPermissionAdapter;
    private final JsonAdapter<Boolean> isGpsProviderEnabledAdapter;
    private final JsonAdapter<Boolean> isNetworkProviderEnabledAdapter;
    private final JsonAdapter<String> connectionTypeAdapter;
    private final JsonAdapter<String> osAdapter;
    private final JsonAdapter<String> osvAdapter;
    private final JsonAdapter<String> appAdapter;
    private final JsonAdapter<Boolean> pushEnabledAdapter;
    private final JsonAdapter<Boolean> isInIdleModeAdapter;
    private final JsonAdapter<Boolean> isIgnoringBatteryOptimizationsAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.circleAdapter = moshi.adapter(String.class);
      this.requesterIdAdapter = moshi.adapter(String.class);
      // The boolean.class delegates read with nextBoolean and do not accept JSON null, which is
      // why fromJson skips null values before it calls any delegate.
      this.hasAccountAdapter = moshi.adapter(boolean.class);
      this.trackingModeAdapter = moshi.adapter(String.class);
      this.hasSmartManagerAdapter = moshi.adapter(boolean.class);
      this.hasLocationPermissionAdapter = moshi.adapter(boolean.class);
      this.isGpsProviderEnabledAdapter = moshi.adapter(boolean.class);
      this.isNetworkProviderEnabledAdapter = moshi.adapter(boolean.class);
      this.connectionTypeAdapter = moshi.adapter(String.class);
      this.osAdapter = moshi.adapter(String.class);
      this.osvAdapter = moshi.adapter(String.class);
      this.appAdapter = moshi.adapter(String.class);
      this.pushEnabledAdapter = moshi.adapter(boolean.class);
      this.isInIdleModeAdapter = moshi.adapter(boolean.class);
      this.isIgnoringBatteryOptimizationsAdapter = moshi.adapter(boolean.class);
    }

    @Override
    public final ClientAck fromJson(final JsonReader reader) throws IOException {
      // Locals start at the values an absent or null key leaves behind. For example,
      // {"circle":"c1"} yields circle "c1", every other string null and every boolean false.
      String circle = null;
      String requesterId = null;
      boolean hasAccount = false;
      String trackingMode = null;
      boolean hasSmartManager = false;
      boolean hasLocationPermission = false;
      boolean isGpsProviderEnabled = false;
      boolean isNetworkProviderEnabled = false;
      String connectionType = null;
      String os = null;
      String osv = null;
      String app = null;
      boolean pushEnabled = false;
      boolean isInIdleMode = false;
      boolean isIgnoringBatteryOptimizations = false;
      reader.beginObject();
      while (reader.hasNext()) {
        final String name = reader.nextName();
        // Skipping null here keeps the default and also prevents a null Boolean from being unboxed
        // into a boolean local.
        if (reader.peek() == JsonReader.Token.NULL) {
          reader.skipValue();
          continue;
        }
        // If a key appears twice, the later value overwrites the earlier one.
        switch (name) {
          case "circle":
            circle = this.circleAdapter.fromJson(reader);
            break;
          case "requester_id":
            requesterId = this.requesterIdAdapter.fromJson(reader);
            break;
          case "has_account":
            hasAccount = this.hasAccountAdapter.fromJson(reader);
            break;
          case "tracking_mode":
            trackingMode = this.trackingModeAdapter.fromJson(reader);
            break;
          case "has_smart_manager":
            hasSmartManager = this.hasSmartManagerAdapter.fromJson(reader);
            break;
          case "has_location_permission":
            hasLocationPermission = this.hasLocationPermissionAdapter.fromJson(reader);
            break;
          case "is_gps_provider_enabled":
            isGpsProviderEnabled = this.isGpsProviderEnabledAdapter.fromJson(reader);
            break;
          case "is_network_provider_enabled":
            isNetworkProviderEnabled = this.isNetworkProviderEnabledAdapter.fromJson(reader);
            break;
          case "connection_type":
            connectionType = this.connectionTypeAdapter.fromJson(reader);
            break;
          case "os":
            os = this.osAdapter.fromJson(reader);
            break;
          case "osv":
            osv = this.osvAdapter.fromJson(reader);
            break;
          case "app":
            app = this.appAdapter.fromJson(reader);
            break;
          case "push_enabled":
            pushEnabled = this.pushEnabledAdapter.fromJson(reader);
            break;
          case "is_in_idle_mode":
            isInIdleMode = this.isInIdleModeAdapter.fromJson(reader);
            break;
          case "is_ignoring_battery_optimizations":
            isIgnoringBatteryOptimizations =
                this.isIgnoringBatteryOptimizationsAdapter.fromJson(reader);
            break;
          // Unknown keys are consumed and ignored, so extra fields in the input do not fail the
          // parse.
          default:
            reader.skipValue();
        }
      }
      // Consumes the closing brace so the reader is positioned after this object for whatever
      // encloses it.
      reader.endObject();
      // No property is checked for presence, so missing strings reach the constructor as null.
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
          os,
          osv,
          app,
          pushEnabled,
          isInIdleMode,
          isIgnoringBatteryOptimizations);
    }

    @Override
    public final void toJson(final JsonWriter writer, final ClientAck value)
        throws IOException {
      // Keys come out in exactly the order of the writes below.
      writer.beginObject();
      // Only circle, requester_id and tracking_mode are left out when null. connection_type, os,
      // osv and app are written unconditionally, so a null among them reaches the writer as JSON
      // null, and the writer's serializeNulls setting decides whether that key appears.
      if (value.circle() != null) {
        writer.name("circle");
        this.circleAdapter.toJson(writer, value.circle());
      }
      if (value.requesterId() != null) {
        writer.name("requester_id");
        this.requesterIdAdapter.toJson(writer, value.requesterId());
      }
      // Booleans are always written, false included, so every encoded object carries all eight
      // flags.
      writer.name("has_account");
      this.hasAccountAdapter.toJson(writer, value.hasAccount());
      if (value.trackingMode() != null) {
        writer.name("tracking_mode");
        this.trackingModeAdapter.toJson(writer, value.trackingMode());
      }
      writer.name("has_smart_manager");
      this.hasSmartManagerAdapter.toJson(writer, value.hasSmartManager());
      writer.name("has_location_permission");
      this.hasLocationPermissionAdapter.toJson(writer, value.hasLocationPermission());
      writer.name("is_gps_provider_enabled");
      this.isGpsProviderEnabledAdapter.toJson(writer, value.isGpsProviderEnabled());
      writer.name("is_network_provider_enabled");
      this.isNetworkProviderEnabledAdapter.toJson(writer, value.isNetworkProviderEnabled());
      writer.name("connection_type");
      this.connectionTypeAdapter.toJson(writer, value.connectionType());
      writer.name("os");
      this.osAdapter.toJson(writer, value.os());
      writer.name("osv");
      this.osvAdapter.toJson(writer, value.osv());
      writer.name("app");
      this.appAdapter.toJson(writer, value.app());
      writer.name("push_enabled");
      this.pushEnabledAdapter.toJson(writer, value.pushEnabled());
      writer.name("is_in_idle_mode");
      this.isInIdleModeAdapter.toJson(writer, value.isInIdleMode());
      writer.name("is_ignoring_battery_optimizations");
      this.isIgnoringBatteryOptimizationsAdapter.toJson(
          writer, value.isIgnoringBatteryOptimizations());
      writer.endObject();
    }
  }
}
