/*
 * Connects the places list fragment's recycler view, empty-state view and refresh layout to its
 * fields from the inflated root, and clears them on unbind. Each view is required. The recycler
 * view and the refresh layout are also cast to their widget classes, while emptyPlaces stays a
 * plain View.
 */
package net.zalmevex.android.feature.places.list;

import binding.ViewFinder;

import android.view.View;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.loading.ZalmevexSwipeRefreshLayout;
import net.zalmevex.android.ui.widget.RecyclerViewEmptyStateSupport;

public class PlaceListFragment_ViewBinding implements Unbinder {

    public PlaceListFragment target;

    public PlaceListFragment_ViewBinding(final PlaceListFragment target, View source) {
        this.target = target;

        target.recyclerView = ViewFinder.castView(
                ViewFinder.findRequiredView(source, R.id.fragment_places_list_recycler_view, "field 'recyclerView'"),
                R.id.fragment_places_list_recycler_view, "field 'recyclerView'", RecyclerViewEmptyStateSupport.class);
        target.emptyPlaces = ViewFinder.findRequiredView(source, R.id.fragment_places_list_empty_state, "field 'emptyPlaces'");
        target.swipeRefreshLayout = ViewFinder.castView(
                ViewFinder.findRequiredView(source, R.id.fragment_places_list_refresh_layout, "field 'swipeRefreshLayout'"),
                R.id.fragment_places_list_refresh_layout, "field 'swipeRefreshLayout'", ZalmevexSwipeRefreshLayout.class);
    }

    @Override
    public final void unbind() {
        PlaceListFragment b = this.target;
        if (b == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first turns a second unbind into an IllegalStateException. The
            // fragment calls unbind from onDestroyView.
            this.target = null;
            b.recyclerView = null;
            b.emptyPlaces = null;
            b.swipeRefreshLayout = null;
        }
    }
}
