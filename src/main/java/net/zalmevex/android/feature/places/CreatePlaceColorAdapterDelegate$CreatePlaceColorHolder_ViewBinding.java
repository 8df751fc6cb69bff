/*
 * Binds the single color-swatch view of a color item to the holder's icon field, and clears it on
 * unbind. The constructor requires a view with the swatch id that is a RoundFillImageView. unbind
 * nulls target first, so it may run only once, and a second call throws IllegalStateException.
 */
package net.zalmevex.android.feature.places;

import binding.ViewFinder;

import android.view.View;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public class CreatePlaceColorAdapterDelegate$CreatePlaceColorHolder_ViewBinding implements Unbinder {

    public CreatePlaceColorAdapterDelegate.CreatePlaceColorHolder target;

    public CreatePlaceColorAdapterDelegate$CreatePlaceColorHolder_ViewBinding(
            final CreatePlaceColorAdapterDelegate.CreatePlaceColorHolder target, View source) {
        this.target = target;

        target.icon = ViewFinder.castView(
                ViewFinder.findRequiredView(source, R.id.create_place_color_icon, "field 'icon'"),
                R.id.create_place_color_icon, "field 'icon'", RoundFillImageView.class);
    }

    @Override
    public final void unbind() {
        CreatePlaceColorAdapterDelegate.CreatePlaceColorHolder b = this.target;
        if (b == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            b.icon = null;
        }
    }
}
