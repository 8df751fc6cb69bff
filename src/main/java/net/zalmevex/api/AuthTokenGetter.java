/*
 * Single-method contract for supplying an authentication token string on demand.
 */
package net.zalmevex.api;

public interface AuthTokenGetter {
    String fetchAuthToken();
}
