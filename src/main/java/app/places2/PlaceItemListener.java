/*
 * Routes list callbacks from the places screen back into PlacesFragment. As a value consumer it
 * handles a zone by its type: 1 opens that zone's settings, and any other type opens the overflow
 * sheet. As a refresh listener it starts an account refresh.
 */
package app.places2;

import refresh.RefreshListener;

import callbacks2.ValueConsumer;

import app.dialogs.ActionDialogFragment;
import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;
import net.zalmevex.android.model.ZoneModel;

public final class PlaceItemListener implements RefreshListener, ValueConsumer {

    public final int type;
    public final PlacesFragment fragment;

    public PlaceItemListener(PlacesFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void accept2(Object v) {
        switch (type) {
            case 1:
                ZoneModel zone = (ZoneModel) v;
                PlaceSettingsActivity.launch(fragment.getActivity(), zone);
                break;
            default:
                PlacesFragment f = fragment;
                // Each sheet entry gets its own runner for the same zone, with codes 0, 1 and 2
                // matching the runner's directions, edit and delete branches; the tag names the
                // sheet in the activity's fragment manager.
                ActionDialogFragment dialog = new ActionDialogFragment();
                dialog.directionsAction = new PlaceActionRunner(f, (ZoneModel) v, 0);
                dialog.editAction = new PlaceActionRunner(f, (ZoneModel) v, 1);
                dialog.deleteAction = new PlaceActionRunner(f, (ZoneModel) v, 2);
                dialog.show(f.getActivity().getSupportFragmentManager(), "BottomSheetPlaceOverflow");
                break;
        }
    }

    /**
     * Shows the refresh spinner at once, then asks the host to refresh the account; the host must
     * be a GroupActivity or the cast throws.
     */
    @Override
    public void onRefresh() {
        PlacesFragment f = fragment;
        f.refreshLayout.setRefreshing(true);
        ((GroupActivity) f.getActivity()).refreshAccount();
    }
}
