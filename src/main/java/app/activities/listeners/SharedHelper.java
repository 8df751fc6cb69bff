/*
 * Holds a single static Helper, built with 3, shared by all users.
 */
package app.activities.listeners;

import core.Helper;

public abstract class SharedHelper {

  public static final Helper helper = new Helper(3);
}
