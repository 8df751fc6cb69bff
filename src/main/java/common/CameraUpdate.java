package common;

/**
 * Holds the object that a screen's callbacks act on (the group details screen for its member list
 * and actions).
 */
public final class CameraUpdate extends app.util.ObjectHolder {
  public final Object host;

  public CameraUpdate(Object host) {
    super(host);
    this.host = host;
  }
}
