/*
 * Binds the seven views of a place card to the fields of PlaceViewHolder, and releases them on
 * unbind. Each lookup requires the id to exist in the card layout. parent and overflowMenu stay
 * plain Views, since the delegate only sets click listeners on them; the icon, the three labels
 * and the member strip are cast to their widget types. unbind clears target before the fields, so
 * it may run once, and a repeat call throws.
 */
package net.zalmevex.android.feature.places.list;

import binding.ViewFinder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public class PlaceListPlaceDelegate$PlaceViewHolder_ViewBinding implements Unbinder {

    public PlaceListPlaceDelegate.PlaceViewHolder target;

    public PlaceListPlaceDelegate$PlaceViewHolder_ViewBinding(
            final PlaceListPlaceDelegate.PlaceViewHolder target, View source) {
        this.target = target;

        // parent is the card's root, which the delegate makes clickable so that a click selects
        // the place.
        target.parent = ViewFinder.findRequiredView(source, R.id.place_card, "field 'parent'");
        target.imageView = ViewFinder.castView(
                ViewFinder.findRequiredView(source, R.id.place_card_icon, "field 'imageView'"),
                R.id.place_card_icon, "field 'imageView'", RoundFillImageView.class);
        target.textViewName = ViewFinder.castView(
                ViewFinder.findRequiredView(source, R.id.place_card_name, "field 'textViewName'"),
                R.id.place_card_name, "field 'textViewName'", TextView.class);
        target.textViewAddress = ViewFinder.castView(
                ViewFinder.findRequiredView(source, R.id.place_card_address, "field 'textViewAddress'"),
                R.id.place_card_address, "field 'textViewAddress'", TextView.class);
        target.textViewFriendsLabel = ViewFinder.castView(
                ViewFinder.findRequiredView(source, R.id.place_card_friends_label, "field 'textViewFriendsLabel'"),
                R.id.place_card_friends_label, "field 'textViewFriendsLabel'", TextView.class);
        target.overflowMenu = ViewFinder.findRequiredView(source, R.id.place_card_overflow_menu, "field 'overflowMenu'");
        // This is a nested RecyclerView; on each bind the delegate gives it a horizontal layout
        // manager and its own avatar adapter.
        target.membersContainer = ViewFinder.castView(
                ViewFinder.findRequiredView(source, R.id.place_card_members_container, "field 'membersContainer'"),
                R.id.place_card_members_container, "field 'membersContainer'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        PlaceListPlaceDelegate.PlaceViewHolder b = this.target;
        if (b == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // All seven fields are nulled, so the holder keeps no reference to the card's views
            // after unbinding.
            this.target = null;
            b.parent = null;
            b.imageView = null;
            b.textViewName = null;
            b.textViewAddress = null;
            b.textViewFriendsLabel = null;
            b.overflowMenu = null;
            b.membersContainer = null;
        }
    }
}
