/*
 * A plain mutable holder that pairs an app configuration with a session refresher.
 */
package app.network.client;

import app.core3.AppConfiguration;

import app.remote.SessionRefresher;

public final class SessionState {
  public AppConfiguration credentials;
  public SessionRefresher session;
}
