/*
 * Redirect feature identifiers, plus two volatile flag settings that are read out as booleans.
 */
package network.http;

import app.network.client.FeaturePlugin;
import attributes.AttributeKey;
import org.jetbrains.annotations.NotNull;

public final class HttpRedirectFeature {
    public static final FeaturePlugin pluginKey = new FeaturePlugin(7);
    public static final AttributeKey attributeKey = new AttributeKey("HttpRedirect");

    /**
     * Both flags are stored as ints where nonzero means true, so HTTPS downgrade starts off (0)
     * and method checking starts on (1).
     */
    @NotNull
    private volatile int _allowHttpsDowngrade;

    @NotNull
    private volatile int _checkHttpMethod = 1;

    public final boolean getAllowHttpsDowngrade() {
        return this._allowHttpsDowngrade != 0;
    }

    public final boolean getCheckHttpMethod() {
        return this._checkHttpMethod != 0;
    }
}
