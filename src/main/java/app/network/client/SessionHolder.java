package app.network.client;

import app.core3.AppConfiguration;

/**
 * Mutable holder; both fields are null until assigned.
 */
public final class SessionHolder {
  public AppConfiguration credentials;
  public SessionApi sessionApi;
}
