package net.zalmevex.android.fcm;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * A received push message as the service reads it: the raw bundle, and the data map, which starts
 * empty (null) and is rebuilt from the bundle's String values.
 */
public final class PushMessageData {
    public final Bundle bundle;
    public Map<String, String> data;

    public PushMessageData(RemoteMessage message) {
        Bundle extras = message.toIntent().getExtras();
        this.bundle = extras != null ? extras : new Bundle();
    }
}
