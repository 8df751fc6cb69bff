/*
 * Shared identifiers for the body-progress feature: a FeaturePlugin key and an attribute key named
 * BodyProgress.
 */
package network.http;

import app.network.client.FeaturePlugin;
import attributes.AttributeKey;

public final class BodyProgressFeature {
    public static final FeaturePlugin pluginKey = new FeaturePlugin(3);
    public static final AttributeKey attributeKey = new AttributeKey("BodyProgress");
}
