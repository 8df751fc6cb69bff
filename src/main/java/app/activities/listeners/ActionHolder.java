/*
 * Immutable pairing of an ActionTarget with an integer index, both fixed at construction.
 */
package app.activities.listeners;

public final class ActionHolder {

  public final ActionTarget target;
  public final int index;

  public ActionHolder(ActionTarget target, int index) {
    this.index = index;
    this.target = target;
  }
}
