/*
 * Client platforms with fixed integer codes from getNumber, UNKNOWN_OS at 0 and the others 1 to 3.
 */
package messaging;

import encoding.NumberedEnum;

public enum PlatformOs implements NumberedEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    public final int number;

    PlatformOs(int i) {
        this.number = i;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
