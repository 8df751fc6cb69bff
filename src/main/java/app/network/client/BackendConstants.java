/*
 * Shares two constants: an error-mapping plugin instance and an attribute key named
 * "BackendError".
 */
package app.network.client;

import io.ktor.util.AttributeKey;

public final class BackendConstants {
    public static final FeaturePlugin errorMapper = new FeaturePlugin(0);
    public static final AttributeKey<Object> backendError = new AttributeKey<>("BackendError");
}
