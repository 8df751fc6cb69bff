package app.circles;

import app.actions.ResultHandler;
import app.continuation.ApiCall;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.zalmevex.backend.api.dto.UpdateUserModelRequest;

/** The user update as the tracking request calls it: ApiClient.updateUser, its Job as an ApiCall. */
public interface RemoteApiClient {

    @SuppressWarnings({"unchecked", "rawtypes"})
    default ApiCall updateUser(String userId, UpdateUserModelRequest request, boolean saveSettings, ResultHandler callback) {
        return new ApiCall(((ApiClient) this).updateUser(userId, request, saveSettings, (Function1) callback));
    }
}
