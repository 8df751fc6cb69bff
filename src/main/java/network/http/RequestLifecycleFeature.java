/*
 * Shared identifiers for the request-lifecycle feature: a FeaturePlugin key and a RequestLifecycle
 * attribute key.
 */
package network.http;

import app.network.client.FeaturePlugin;
import attributes.AttributeKey;

public final class RequestLifecycleFeature {
    public static final FeaturePlugin pluginKey = new FeaturePlugin(8);
    public static final AttributeKey attributeKey = new AttributeKey("RequestLifecycle");
}
