package net.zalmevex.android.util.tracking;

import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.service.websocket.messages.WebSocketLocationProvider;

/** A live location is kept when it comes from a member the data store knows. */
public final class ConsistencyChecker {
    public static boolean isConsistent(DataStore dataStore, WebSocketLocationProvider location) {
        String userId = location.getLocation().getUserId();
        return userId != null && dataStore.getModel(userId, UserModel.class) != null;
    }
}
