/*
 * Holds three optional millisecond timeouts as nullable Long values, plus shared DEFAULT and
 * attribute-key constants.
 */
package network.http;

import attributes.AttributeKey;

public final class TimeoutConfig {
    public static final TimeoutPlugin DEFAULT = new TimeoutPlugin();
    public static final AttributeKey attributeKey = new AttributeKey("TimeoutFeature");
    public final Long connectTimeoutMillis;
    public final Long requestTimeoutMillis;
    public final Long socketTimeoutMillis;

    /**
     * Arguments come in the order request, connect, socket, which differs from the field
     * declaration order; nulls are stored as given.
     */
    public TimeoutConfig(Long requestTimeoutMillis, Long connectTimeoutMillis, Long socketTimeoutMillis) {
        this.requestTimeoutMillis = requestTimeoutMillis;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.socketTimeoutMillis = socketTimeoutMillis;
    }
}
