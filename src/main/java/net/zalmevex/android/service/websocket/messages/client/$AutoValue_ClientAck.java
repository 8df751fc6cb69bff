/*
 * Immutable value holder for a client acknowledgement. The constructor stores each argument, and
 * each accessor returns it unchanged. OkHttpWebSocket's Moshi instance serializes ClientAck
 * through ClientAck.jsonAdapter.
 */
package net.zalmevex.android.service.websocket.messages.client;

/** The value part of ClientAck (what AutoValue generates): its fields and accessors. */
abstract class $AutoValue_ClientAck extends ClientAck {
  /**
   * Every field is final and set once in the constructor, so an instance never changes after it is
   * built.
   */
  private final String circle;
  private final String requesterId;
  private final boolean hasAccount;
  /**
   * trackingMode and connectionType are plain Strings, so any value the caller passes, including
   * null, is kept as given.
   */
  private final String trackingMode;
  private final boolean hasSmartManager;
  private final boolean hasLocationPermission;
  private final boolean isGpsProviderEnabled;
  private final boolean isNetworkProviderEnabled;
  private final String connectionType;
  /**
   * os, osv and app are stored exactly as passed; nothing here checks their format or fills in
   * defaults.
   */
  private final String os;
  private final String osv;
  private final String app;
  private final boolean pushEnabled;
  private final boolean isInIdleMode;
  private final boolean isIgnoringBatteryOptimizations;

  /**
   * The fifteen arguments are positional, and many booleans sit next to each other. Swapping two
   * of them still compiles, so callers must keep this exact order.
   */
  $AutoValue_ClientAck(String circle, String requesterId, boolean hasAccount, String trackingMode, boolean hasSmartManager, boolean hasLocationPermission, boolean isGpsProviderEnabled, boolean isNetworkProviderEnabled, String connectionType, String os, String osv, String app, boolean pushEnabled, boolean isInIdleMode, boolean isIgnoringBatteryOptimizations) {
    this.circle = circle;
    this.requesterId = requesterId;
    this.hasAccount = hasAccount;
    this.trackingMode = trackingMode;
    this.hasSmartManager = hasSmartManager;
    this.hasLocationPermission = hasLocationPermission;
    this.isGpsProviderEnabled = isGpsProviderEnabled;
    this.isNetworkProviderEnabled = isNetworkProviderEnabled;
    this.connectionType = connectionType;
    this.os = os;
    this.osv = osv;
    this.app = app;
    this.pushEnabled = pushEnabled;
    this.isInIdleMode = isInIdleMode;
    this.isIgnoringBatteryOptimizations = isIgnoringBatteryOptimizations;
  }

  /**
   * Accessors return the stored value with no copying, defaulting or null check, so a null String
   * passed in comes back as null.
   */
  @Override public String circle() {
    return circle;
  }

  @Override public String requesterId() {
    return requesterId;
  }

  @Override public boolean hasAccount() {
    return hasAccount;
  }

  @Override public String trackingMode() {
    return trackingMode;
  }

  @Override public boolean hasSmartManager() {
    return hasSmartManager;
  }

  @Override public boolean hasLocationPermission() {
    return hasLocationPermission;
  }

  @Override public boolean isGpsProviderEnabled() {
    return isGpsProviderEnabled;
  }

  @Override public boolean isNetworkProviderEnabled() {
    return isNetworkProviderEnabled;
  }

  @Override public String connectionType() {
    return connectionType;
  }

  @Override public String os() {
    return os;
  }

  @Override public String osv() {
    return osv;
  }

  @Override public String app() {
    return app;
  }

  @Override public boolean pushEnabled() {
    return pushEnabled;
  }

  @Override public boolean isInIdleMode() {
    return isInIdleMode;
  }

  @Override public boolean isIgnoringBatteryOptimizations() {
    return isIgnoringBatteryOptimizations;
  }
}
