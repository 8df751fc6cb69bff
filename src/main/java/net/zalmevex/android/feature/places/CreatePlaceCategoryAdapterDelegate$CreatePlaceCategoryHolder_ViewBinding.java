/*
 * Binds the three views of a category row's layout to the holder's public fields, and clears them
 * again on unbind. The constructor looks up each id in the source view with findRequiredView and
 * casts the result to the field's type with castView. unbind may run only once, because it nulls
 * target first and a second call finds it null and throws IllegalStateException.
 */
package net.zalmevex.android.feature.places;

import binding.ViewFinder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public class CreatePlaceCategoryAdapterDelegate$CreatePlaceCategoryHolder_ViewBinding implements Unbinder {

    public CreatePlaceCategoryAdapterDelegate.CreatePlaceCategoryHolder target;

    public CreatePlaceCategoryAdapterDelegate$CreatePlaceCategoryHolder_ViewBinding(
            final CreatePlaceCategoryAdapterDelegate.CreatePlaceCategoryHolder target, View source) {
        this.target = target;

        // Each lookup passes the id together with a field description, and castView checks the
        // found view against the class the field expects.
        target.parent = ViewFinder.castView(
                ViewFinder.findRequiredView(source, R.id.create_place_category_parent, "field 'parent'"),
                R.id.create_place_category_parent, "field 'parent'", LinearLayout.class);
        target.icon = ViewFinder.castView(
                ViewFinder.findRequiredView(source, R.id.create_place_category_image, "field 'icon'"),
                R.id.create_place_category_image, "field 'icon'", RoundFillImageView.class);
        target.name = ViewFinder.castView(
                ViewFinder.findRequiredView(source, R.id.create_place_category_name, "field 'name'"),
                R.id.create_place_category_name, "field 'name'", TextView.class);
    }

    @Override
    public final void unbind() {
        CreatePlaceCategoryAdapterDelegate.CreatePlaceCategoryHolder b = this.target;
        if (b == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target before the fields is what turns any later unbind call into the
            // IllegalStateException branch. Nulling the fields means the holder no longer
            // references the inflated views.
            this.target = null;
            b.parent = null;
            b.icon = null;
            b.name = null;
        }
    }
}
