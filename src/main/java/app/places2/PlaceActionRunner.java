/*
 * Runs one action on a place, chosen by the code fixed at construction: 0 opens a directions
 * chooser, 1 opens the place editor, and any other code asks the user to confirm deletion.
 * PlaceItemListener builds one runner per code for the overflow sheet. Each branch reads the host
 * activity from the fragment, so it expects the fragment to be attached.
 */
package app.places2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.activities.listeners.BaseActivity;

import callbacks2.Action;

import dialogs.AlertDialogBuilder;
import alerts.AlertParams;

import net.zalmevex.android.R;
import net.zalmevex.android.feature.places.CreatePlaceActivity;
import net.zalmevex.android.model.ZoneModel;

public final class PlaceActionRunner implements Action {

    public final PlacesFragment fragment;
    public final ZoneModel zone;
    public final int action;

    public PlaceActionRunner(PlacesFragment fragment, ZoneModel model, int type) {
        this.action = type;
        this.fragment = fragment;
        this.zone = model;
    }

    @Override
    public final void call() {
        ZoneModel zone = this.zone;
        Fragment f = fragment;
        switch (action) {
            // Deletion path: the message is the localized template formatted with the place title,
            // Cancel only closes the dialog, and OK hands the fragment and zone to
            // ConfirmClickListener kind 0.
            default:
                AlertDialogBuilder builder = new AlertDialogBuilder(f.getActivity());
                builder.setTitle(R.string.places_action_delete);
                String msg = String.format(f.getString(R.string.places_delete_place_message), zone.title());
                ((AlertParams) builder.params).message = msg;
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(0, f, zone));
                builder.show();
                break;
            // Edit path: the host must be a BaseActivity or the cast throws; the place id travels
            // in the PLACE-ID extra, and request code 100 identifies the editor's result.
            case 1:
                BaseActivity activity = (BaseActivity) f.getActivity();
                int launchFlags = CreatePlaceActivity.launchFlags;
                Intent intent = new Intent(activity, CreatePlaceActivity.class);
                intent.putExtra("PLACE-ID", zone.id());
                activity.startActivityForResult(intent, 100);
                break;
            // Directions path: the coordinates are used both as centre and as query, e.g. latitude
            // 52.5 and longitude 13.4 give geo:52.5,13.4?q=52.5,13.4, wrapped in a chooser titled
            // with the directions string.
            case 0:
                Context context = f.getActivity();
                double lat = zone.latitude();
                double lng = zone.longitude();
                String title = f.getString(R.string.places_action_show_directions);
                context.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW",
                        Uri.parse("geo:" + lat + "," + lng
                                + "?q=" + lat + "," + lng)), title));
                break;
        }
    }
}
