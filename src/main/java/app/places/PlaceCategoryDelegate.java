/*
 * Selection state and highlighting for the place category grid. highlight tints the chosen cell
 * with colorString, can pass the category to the callback, resets the previously highlighted cell
 * to white and the task text colour, and then records the new selection. The marker factory and
 * resource resolver come from the app component and are used by PlaceCategoryAdapter when it binds
 * cells.
 */
package app.places;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.di.ApplicationHolder;
import app.injection2.AppComponent;
import app.paywall.PaywallUtils;
import compat.ColorCompat;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.feature.places.CreatePlaceActivity;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public final class PlaceCategoryDelegate {
    public final CreatePlaceActivity activity;
    public final CreatePlaceCallback callback;
    public String colorString;
    public final LayoutInflater inflater;
    public final MarkerFactory presenter;
    public final ApplicationHolder resolver;
    /**
     * The category to preselect. PlaceCategoryAdapter clears it after the first matching bind.
     */
    public String selectedId;
    /**
     * The cell view highlighted last. It is reset to plain colours on the next highlight.
     */
    public View selectedView;
    /**
     * When true, the next highlight records its view unconditionally and clears this flag,
     * skipping the tap-again toggle.
     */
    public boolean selectionPending;

    public PlaceCategoryDelegate(CreatePlaceActivity activity, CreatePlaceCallback onPlaceCategorySelected, String icon, String color) {
        this.activity = activity;
        this.selectedId = icon;
        this.inflater = LayoutInflater.from(activity);
        this.callback = onPlaceCategorySelected;
        this.colorString = color;
        AppComponent appComponent = FamilonetApplication.fromContext(activity).appComponent;
        presenter = (MarkerFactory) appComponent.markerFactoryProvider.get();
        resolver = (ApplicationHolder) appComponent.resolverProvider.get();
    }

    /**
     * colorString must be a format Color.parseColor accepts, or an IllegalArgumentException is
     * thrown. The new cell is tinted before the old one is reset.
     */
    public final void highlight(String icon, PlaceCategoryViewHolder categoryViewHolder, View view, boolean callbackEnabled) {
        categoryViewHolder.icon.setFillColorString(this.colorString);
        categoryViewHolder.label.setTextColor(Color.parseColor(this.colorString));
        if (callbackEnabled) {
            // The callback receives the category on user taps too, including a second tap on the
            // same cell.
            PaywallUtils.acceptIfNotNull(this.callback, icon);
        }
        // Tapping the same cell twice resets the tint just applied and sets selectedView to null,
        // acting as deselect. For example, tap A makes selectedView A, tap A again makes it null,
        // and tap B after A resets A and makes selectedView B.
        if (this.selectedView != null) {
            ((RoundFillImageView) this.selectedView.findViewById(R.id.roundFillImageView)).setFillColorRes(R.color.white);
            ((TextView) this.selectedView.findViewById(R.id.category_name)).setTextColor(ColorCompat.getColor(this.activity, R.color.task_text));
        }
        if (this.selectionPending) {
            this.selectedView = view;
            this.selectionPending = false;
        } else {
            this.selectedView = this.selectedView == view ? null : view;
        }
    }
}
