/*
 * Holds the shared attribute key named ExpectSuccessAttributeKey.
 */
package network.http;

import attributes.AttributeKey;

public abstract class ExpectSuccessFeature {
    public static final AttributeKey attributeKey = new AttributeKey("ExpectSuccessAttributeKey");
}
