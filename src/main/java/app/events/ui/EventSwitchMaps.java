/*
 * Builds two lookup tables, filled once at class load, that turn EventModel.Type and
 * ZoneactionModel.Dir ordinals into small consecutive case numbers. Each slot is filled in its own
 * try block that catches NoSuchFieldError. If a constant is absent from the enum at run time, its
 * slot stays 0 and the rest are still filled.
 */
package app.events.ui;

import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.ZoneactionModel;

public abstract class EventSwitchMaps {
    public static final int[] $SwitchMap$net$zalmevex$android$model$EventModel$Type;
    public static final int[] $SwitchMap$net$zalmevex$android$model$ZoneactionModel$Dir;

    /**
     * The class is abstract and only its static tables are read.
     */
    EventSwitchMaps() {
    }

    static {
        // Sized by values().length so every ordinal has a slot. Types other than the five listed
        // read 0.
        int[] typeMap = new int[EventModel.Type.values().length];
        $SwitchMap$net$zalmevex$android$model$EventModel$Type = typeMap;
        try {
            typeMap[EventModel.Type.CIRCLE_JOINED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$net$zalmevex$android$model$EventModel$Type[EventModel.Type.USER_UPDATED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$net$zalmevex$android$model$EventModel$Type[EventModel.Type.CHECKIN_CREATED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$net$zalmevex$android$model$EventModel$Type[EventModel.Type.ALERT_CREATED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$net$zalmevex$android$model$EventModel$Type[EventModel.Type.ZONEACTION_CREATED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$net$zalmevex$android$model$ZoneactionModel$Dir = new int[ZoneactionModel.Dir.values().length];
        try {
            $SwitchMap$net$zalmevex$android$model$ZoneactionModel$Dir[ZoneactionModel.Dir.IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$net$zalmevex$android$model$ZoneactionModel$Dir[ZoneactionModel.Dir.OUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
