/*
 * Provides the shared TypedKey for engine capabilities; loading the class also passes
 * TimeoutConfig.DEFAULT to W_2.b.
 */
package engine;

import kotlin.collections.W_2;

import attributes.TypedKey;

import network.http.TimeoutConfig;

public abstract class EngineConstants {
    public static final TypedKey capabilities = new TypedKey("EngineCapabilities");

    static {
        W_2.b(TimeoutConfig.DEFAULT);
    }
}
