/*
 * Handles a checked-state change according to kind. Kind 0 treats the owner as a GroupMapFragment
 * and queues a MapModeCallback with the new state. Any other kind treats it as a
 * UserSelectionAdapter whose selectedIds follow the button.
 */
package app.zalmevex.map;

import android.widget.CompoundButton;

import java.util.ArrayList;

import app.checkin.UserSelectionAdapter;
import net.zalmevex.android.model.UserModel;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Object owner;

    public ToggleCheckListener(final Object owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        final Object owner = this.owner;
        switch (this.kind) {
            case 0: {
                final GroupMapFragment groupMapFragment = (GroupMapFragment) owner;
                groupMapFragment.requestMap(new MapModeCallback(groupMapFragment, isChecked));
                break;
            }
            default: {
                final UserSelectionAdapter userSelectionAdapter = (UserSelectionAdapter) owner;
                final Object tag = compoundButton.getTag();
                // Buttons whose tag is not a UserModel leave the selection unchanged.
                if (tag instanceof UserModel) {
                    final UserModel userModel = (UserModel) tag;
                    final String id = userModel.getId();
                    final ArrayList selectedIds = userSelectionAdapter.selectedIds;
                    if (isChecked) {
                        // The contains check keeps each id listed once, so checking a user twice
                        // still leaves one entry. Unchecking removes that entry, and removing an
                        // absent id changes nothing.
                        if (!selectedIds.contains(id)) {
                            selectedIds.add(id);
                            break;
                        }
                    }
                    else {
                        selectedIds.remove(id);
                        break;
                    }
                }
                break;
            }
        }
    }
}
