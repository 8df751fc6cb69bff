/*
 * Holds the shared attribute key named ValidateMark.
 */
package network.http;

import attributes.AttributeKey;

public abstract class ValidateMarkKeys {
    public static final AttributeKey validateMarkKey = new AttributeKey("ValidateMark");
}
