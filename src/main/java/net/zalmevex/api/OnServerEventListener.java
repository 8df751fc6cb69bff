package net.zalmevex.api;

/**
 * The client calls these synchronously, so they run on whatever thread issued the request.
 */
public interface OnServerEventListener {
    /**
     * Called when an authentication error occurred.
     * <p/>
     *
     * @return <code>true</code> fetch a new auth token and retry the request
     * <code>false</code> do not retry
     */
    boolean onAuthenticationFailedException() throws FamilonetException;

    /**
     * Called when an credentials exception occurred.
     */
    void onCredentialsInvalid();

    /**
     * Called when the ID has changed.
     */
    boolean onIDHasChangedException();
}
