/*
 * Holds one shared DefaultValue, built with 0, in DEFAULT for callers to reuse.
 */
package app.di;

public abstract class Defaults {
    public static final DefaultValue DEFAULT = new DefaultValue(0);
}
