/*
 * Message event kinds, each bound to a fixed integer returned by getNumber; UNKNOWN_EVENT takes 0.
 */
package messaging;

import encoding.NumberedEnum;

public enum EventType implements NumberedEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int number;

    EventType(int i) {
        this.number = i;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
