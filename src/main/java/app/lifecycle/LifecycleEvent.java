/*
 * Defines hashable keys that pair a LifecycleEventType with the Class of the value delivered with
 * that event, plus a shared constant for each type. equals and hashCode use both fields, so two
 * separately built keys with the same pair act as one map or set key, while the same type with a
 * different class does not. Events that carry nothing use Object.class; saved-state events use
 * Bundle or PersistableBundle, and the rest use the class of their payload, such as Intent,
 * Configuration or Context.
 */
package app.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.facebook.internal.ActivityResult;
import app.facebook.internal.AbstractNavigator;
import app.facebook.internal.PermissionsResult;
import app.facebook.internal.PersistableBundle;

/**
 * Final with final fields, so a key never changes after construction and stays valid in hashed
 * collections.
 */
public final class LifecycleEvent {

    // region Event
    public static final LifecycleEvent ALL = new LifecycleEvent(LifecycleEventType.ALL, LifecycleEventType.class);
    /**
     * Each persistable constant mirrors a Bundle-keyed one with PersistableBundle as its class,
     * e.g. CREATE and CREATE_PERSISTABLE differ only in that class.
     */
    public static final LifecycleEvent CREATE = new LifecycleEvent(LifecycleEventType.CREATE, Bundle.class);
    public static final LifecycleEvent CREATE_PERSISTABLE = new LifecycleEvent(LifecycleEventType.CREATE_PERSISTABLE, PersistableBundle.class);
    /**
     * Object.class marks an event whose accompanying value carries no specific type.
     */
    public static final LifecycleEvent START = new LifecycleEvent(LifecycleEventType.START, Object.class);
    public static final LifecycleEvent POST_CREATE = new LifecycleEvent(LifecycleEventType.POST_CREATE, Bundle.class);
    public static final LifecycleEvent POST_CREATE_PERSISTABLE = new LifecycleEvent(LifecycleEventType.POST_CREATE_PERSISTABLE, PersistableBundle.class);
    public static final LifecycleEvent RESUME = new LifecycleEvent(LifecycleEventType.RESUME, Object.class);
    public static final LifecycleEvent PAUSE = new LifecycleEvent(LifecycleEventType.PAUSE, Object.class);
    public static final LifecycleEvent STOP = new LifecycleEvent(LifecycleEventType.STOP, Object.class);
    public static final LifecycleEvent DESTROY = new LifecycleEvent(LifecycleEventType.DESTROY, Object.class);
    public static final LifecycleEvent SAVE_INSTANCE_STATE = new LifecycleEvent(LifecycleEventType.SAVE_INSTANCE_STATE, Bundle.class);
    public static final LifecycleEvent SAVE_INSTANCE_STATE_PERSISTABLE = new LifecycleEvent(LifecycleEventType.SAVE_INSTANCE_STATE_PERSISTABLE, PersistableBundle.class);
    public static final LifecycleEvent CONFIGURATION_CHANGED = new LifecycleEvent(LifecycleEventType.CONFIGURATION_CHANGED, Configuration.class);
    public static final LifecycleEvent ACTIVITY_RESULT = new LifecycleEvent(LifecycleEventType.ACTIVITY_RESULT, ActivityResult.class);
    public static final LifecycleEvent REQUEST_PERMISSIONS_RESULT = new LifecycleEvent(LifecycleEventType.REQUEST_PERMISSIONS_RESULT, PermissionsResult.class);
    public static final LifecycleEvent RESTART = new LifecycleEvent(LifecycleEventType.RESTART, Object.class);
    public static final LifecycleEvent RESTORE_INSTANCE_STATE = new LifecycleEvent(LifecycleEventType.RESTORE_INSTANCE_STATE, Bundle.class);

    public static final LifecycleEvent RESTORE_INSTANCE_STATE_PERSISTABLE = new LifecycleEvent(
            LifecycleEventType.RESTORE_INSTANCE_STATE_PERSISTABLE,
            PersistableBundle.class
    );

    public static final LifecycleEvent NEW_INTENT = new LifecycleEvent(LifecycleEventType.NEW_INTENT, Intent.class);
    public static final LifecycleEvent BACK_PRESSED = new LifecycleEvent(LifecycleEventType.BACK_PRESSED, Object.class);
    public static final LifecycleEvent ATTACHED_TO_WINDOW = new LifecycleEvent(LifecycleEventType.ATTACHED_TO_WINDOW, Object.class);
    public static final LifecycleEvent DETACHED_FROM_WINDOW = new LifecycleEvent(LifecycleEventType.DETACHED_FROM_WINDOW, Object.class);
    public static final LifecycleEvent ATTACH = new LifecycleEvent(LifecycleEventType.ATTACH, Context.class);
    public static final LifecycleEvent CREATE_VIEW = new LifecycleEvent(LifecycleEventType.CREATE_VIEW, Bundle.class);
    /**
     * VIEW_CREATED is keyed by AbstractNavigator.class, unlike the Bundle-keyed view events around
     * it.
     */
    public static final LifecycleEvent VIEW_CREATED = new LifecycleEvent(LifecycleEventType.VIEW_CREATED, AbstractNavigator.class);
    public static final LifecycleEvent ACTIVITY_CREATED = new LifecycleEvent(LifecycleEventType.ACTIVITY_CREATED, Bundle.class);
    public static final LifecycleEvent VIEW_STATE_RESTORED = new LifecycleEvent(LifecycleEventType.VIEW_STATE_RESTORED, Bundle.class);
    public static final LifecycleEvent DESTROY_VIEW = new LifecycleEvent(LifecycleEventType.DESTROY_VIEW, Object.class);
    public static final LifecycleEvent DETACH = new LifecycleEvent(LifecycleEventType.DETACH, Object.class);
    // endregion

    public final LifecycleEventType eventType;
    /**
     * Class of the value that accompanies this event; it is compared with equals and is part of
     * the hash.
     */
    public final Class callbackType;

    /**
     * Stores both values unchecked; hashCode calls methods on both and equals on callbackType, so
     * both must be non-null.
     */
    public LifecycleEvent(LifecycleEventType eventType, Class callbackType) {
        this.eventType = eventType;
        this.callbackType = callbackType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires the exact class; because the class is final, this matches an instanceof test
        // for any non-null value.
        if (other != null && LifecycleEvent.class == other.getClass()) {
            LifecycleEvent lifecycleEvent = (LifecycleEvent) other;
            // eventType is compared by identity, callbackType by equals.
            if (this.eventType != lifecycleEvent.eventType) {
                return false;
            }
            return this.callbackType.equals(lifecycleEvent.callbackType);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes with multiplier 31, e.g. type hash 3 and class hash 10 give 3·31
        // + 10 = 103; it uses the same fields as equals.
        return this.eventType.hashCode() * 31 + this.callbackType.hashCode();
    }

    @Override
    public final String toString() {
        // callbackType prints through Class.toString, e.g. class android.os.Bundle.
        return "Event{eventType=" + this.eventType + ", callbackType=" + this.callbackType + '}';
    }
}
