package common;

/**
 * Holds the object that a screen's callbacks act on (the group details screen for its member list
 * and actions).
 */
public final class CameraUpdate extends app.util.ObjectHolder {
  public final Object host;
  /** The host, under the name the remove-member kind (ActionRunner 3) reads. */
  public final Object activity;

  public CameraUpdate(Object host) {
    super(host);
    this.host = host;
    this.activity = host;
  }
}
