/*
 * Singleton FormatProvider whose getDefaultFormat returns WireFormats.DEFAULT on every call.
 */
package app.io;

import formats.FormatProvider;

public final class WireFormat extends FormatProvider {

    public static final WireFormat INSTANCE = new WireFormat();

    @Override
    public final Object getDefaultFormat() {
        return WireFormats.DEFAULT;
    }

}
