/*
 * A plain mutable pair of a session refresher and the session API, with no logic.
 */
package app.network.client;

import app.remote.SessionRefresher;

public final class SessionHolder {
  public SessionRefresher session;
  public SessionApi sessionApi;
}
