/*
 * Builds a lookup from EventModel.Type ordinals to case numbers 1 to 7 once, when the class loads,
 * so a switch can branch on a fixed number instead of on the enum's ordinal.
 */
package grouppicker;

import net.zalmevex.android.model.EventModel;

// Maps event types to the case indices of switches over them.
public abstract class EventTypeMap {
    /**
     * Sized to the enum's constant count and indexed by ordinal; constants not assigned below keep
     * Java's default 0, which matches no case number.
     */
    public static final int[] $SwitchMap$net$zalmevex$android$model$EventModel$Type = new int[EventModel.Type.values().length];

    static {
        // Each assignment has its own catch, so a constant missing from the enum at run time
        // raises NoSuchFieldError and skips only its own entry.
        try {
            $SwitchMap$net$zalmevex$android$model$EventModel$Type[EventModel.Type.CIRCLE_JOINED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$zalmevex$android$model$EventModel$Type[EventModel.Type.CIRCLE_UPDATED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$zalmevex$android$model$EventModel$Type[EventModel.Type.MESSAGE_CREATED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$zalmevex$android$model$EventModel$Type[EventModel.Type.CHECKIN_CREATED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$zalmevex$android$model$EventModel$Type[EventModel.Type.ALERT_CREATED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$zalmevex$android$model$EventModel$Type[EventModel.Type.REQUEST_CREATED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$zalmevex$android$model$EventModel$Type[EventModel.Type.ZONEACTION_CREATED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
