/*
 * Message categories with fixed integer codes from getNumber; UNKNOWN takes 0 and the others run 1
 * to 3.
 */
package messaging;

import encoding.NumberedEnum;

public enum MessageType implements NumberedEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    public final int number;

    MessageType(int i) {
        this.number = i;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
