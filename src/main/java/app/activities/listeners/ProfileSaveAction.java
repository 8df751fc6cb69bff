/*
 * Sends the profile edit held in MyProfileActivity: the entered text from selectedUserId, trimmed
 * or null, together with the current avatar, with every other request field null.
 */
package app.activities.listeners;

import android.text.TextUtils;

import net.zalmevex.android.activities.MyProfileActivity;
import net.zalmevex.backend.api.dto.UpdateUserModelRequest;

import callbacks2.Action;

public final class ProfileSaveAction implements Action {

    public final MyProfileActivity activity;

    public ProfileSaveAction(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call() {
        MyProfileActivity host = activity;
        UpdateUserModelRequest.Companion.getClass();
        // TextUtils.isEmpty is true for both null and "", so both send null; "  Ann " is sent as
        // "Ann", while "   " passes the check and is sent as "".
        host.sendUpdateRequest(new UpdateUserModelRequest(
                null,
                TextUtils.isEmpty(host.selectedUserId) ? null : host.selectedUserId.trim(),
                host.currentUser.getAvatar(),
                null,
                null,
                null));
    }
}
