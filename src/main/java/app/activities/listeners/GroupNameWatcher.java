/*
 * Watches the group name field and flips between the chat button and the search icon when the
 * trimmed text becomes empty or stops being empty. beforeTextChanged records the old trimmed
 * length, so afterTextChanged can compare it with the new one.
 */
package app.activities.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppUtils;

import net.zalmevex.android.activities.GroupActivity;

public final class GroupNameWatcher implements TextWatcher {

    public final GroupActivity activity;
    /**
     * Trimmed length before the current edit, so text made only of whitespace counts as 0.
     */
    public int previousLength;

    public GroupNameWatcher(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.previousLength = s.toString().trim().length();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        int i = this.previousLength;
        GroupActivity groupActivity = this.activity;
        // Swap the two views only when the text switches between empty and non-empty.
        if (i > 0 && s.toString().trim().length() == 0) {
            AppUtils.playFlipAnimation(groupActivity.chatButton, groupActivity.searchIcon);
        } else if (this.previousLength == 0 && s.toString().trim().length() > 0) {
            AppUtils.playFlipAnimation(groupActivity.searchIcon, groupActivity.chatButton);
        }
    }
}
