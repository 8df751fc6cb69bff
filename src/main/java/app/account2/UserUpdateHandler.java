/*
 * RxJava callbacks for a user update, built around one UserModel. As a Function, it ignores the
 * Unit it receives and returns owner.updateUser for a request that carries only the model's avatar
 * and a Boolean, which is TRUE in mode 0 and FALSE otherwise. As a Consumer, it stores the
 * received user, refreshes the active group, increments the limited alert usage count and applies
 * tracking state.
 */
package app.account2;

import android.app.Application;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.Unit;

import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.FamilonetPreferences;
import net.zalmevex.backend.api.dto.UpdateUserModelRequest;

import tracking.TrackingHelper;

public final class UserUpdateHandler implements Consumer, Function {

    public final int mode;
    public final UserModel model;
    public final AccountManager2 owner;

    public UserUpdateHandler(AccountManager2 accountManager, UserModel userModel, int mode) {
        this.mode = mode;
        this.model = userModel;
        this.owner = accountManager;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                Unit unit = (Unit) obj;
                AccountManager2 accountManager = this.owner;
                return accountManager.updateUser(
                        new UpdateUserModelRequest(null, null, this.model.getAvatar(),
                                null, null, Boolean.TRUE));
            default:
                Unit unit2 = (Unit) obj;
                AccountManager2 accountManager2 = this.owner;
                accountManager2.getClass();
                return accountManager2.updateUser(
                        new UpdateUserModelRequest(null, null, this.model.getAvatar(),
                                null, null, Boolean.FALSE));
        }
    }

    @Override
    public void accept(Object obj) {
        UserModel userModel = (UserModel) obj;
        AccountManager2 accountManager = this.owner;
        DataStore dataStore = accountManager.dataStore;
        // The user is stored before the group refresh, the reverse of the order in
        // LoginFlow.accept.
        dataStore.storeModel(userModel);
        accountManager.userRepository.refreshActiveGroup();
        Application application = accountManager.application;
        FamilonetPreferences.incrementLimitedAlertUsage(application);
        // Tracking state comes from the model held since construction, not from the user just
        // received.
        TrackingHelper.updateTrackingState(this.model.getFullyQualifiedTracking(), application, true);
    }
}
