/*
 * Holds Scheduler constants that DurationFactory builds from DefaultValueSupplier values 4, 1 and
 * 2, created once at class initialisation. Static initialisers run in textual order, so these
 * fields exist before the static block reads BuildInfo.
 */
package holders;

import app.factory.BuildInfo;

import app.scheduling.Scheduler;

import app.timing.DurationFactory;

import util.DefaultValueSupplier;

public abstract class PresetHolder {
    public static final Scheduler PRESET_FOUR = DurationFactory.create(new DefaultValueSupplier(4));
    public static final Scheduler PRESET_ONE = DurationFactory.create(new DefaultValueSupplier(1));
    public static final Scheduler PRESET_TWO = DurationFactory.create(new DefaultValueSupplier(2));

    static {
        // Reading the field makes sure BuildInfo is initialised.
        int value = BuildInfo.value;
        DurationFactory.create(new DefaultValueSupplier(3));
    }
}
