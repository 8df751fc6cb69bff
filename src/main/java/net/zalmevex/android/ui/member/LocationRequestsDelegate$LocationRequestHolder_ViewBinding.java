/*
 * Binds the location-request card holder's four views, each looked up by id in the given view: the
 * card itself as a plain View, its title and description TextViews, and its RoundFillImageView
 * icon. unbind clears all four fields and may run only once.
 */
package net.zalmevex.android.ui.member;

import binding.ViewFinder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public class LocationRequestsDelegate$LocationRequestHolder_ViewBinding implements Unbinder {
    public LocationRequestsDelegate.LocationRequestHolder target;

    public LocationRequestsDelegate$LocationRequestHolder_ViewBinding(LocationRequestsDelegate.LocationRequestHolder target, View source) {
        this.target = target;

        // No cast is needed here because parent is declared as View.
        target.parent = ViewFinder.findRequiredView(source, R.id.location_request_card, "field 'parent'");
        target.title = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.location_request_card_title, "field 'title'"), R.id.location_request_card_title, "field 'title'", TextView.class);
        target.icon = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.location_request_card_icon, "field 'icon'"), R.id.location_request_card_icon, "field 'icon'", RoundFillImageView.class);
        target.description = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.location_request_card_description, "field 'description'"), R.id.location_request_card_description, "field 'description'", TextView.class);
    }

    @Override
    public final void unbind() {
        LocationRequestsDelegate.LocationRequestHolder target = this.target;
        // target is nulled before the fields are cleared, so any later unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parent = null;
        target.title = null;
        target.icon = null;
        target.description = null;
    }
}
