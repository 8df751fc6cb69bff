/*
 * Holds one MapCallback config reference, set once at construction.
 */
package config;

import app.zalmevex.map.MapCallback;

public final class ConfigHolder {

    public final MapCallback config;

    public ConfigHolder(MapCallback config) {
        this.config = config;
    }
}
