/*
 * Builds and binds the rows of a category picker list. createViewHolder inflates a row, and
 * bindHolder fills it with the category's icon, its localized name and neutral colors, then
 * attaches a click listener. Selection lives in one shared field, selectedView: toggleSelection
 * paints the chosen row in fillColor, restores neutral colors on the previously selected row and
 * can emit the category through callback. The constructor reads the icons and localizer from the
 * application's dependency component, so the context must belong to an application that provides
 * one. initialCategory is applied once, on the first bind of the matching category, and emits no
 * event.
 */
package net.zalmevex.android.feature.places;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import di.ApplicationComponent;

import reactive.Emitters;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

import localization.Localizer;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

import placeui.CategoryIcons;

import resources.ColorResolver;

import text.StringChecks;

import events.EventSink;

public final class CreatePlaceCategoryAdapterDelegate {

    @NonNull
    public final Context context;
    @NonNull
    public final LayoutInflater inflater;
    @NonNull
    public final EventSink<String> callback;
    @NonNull
    public String fillColor;
    /**
     * Category to preselect. bindHolder sets it to null once it has been applied, so rebinding the
     * same row later does not select it again.
     */
    public String initialCategory;

    public CategoryIcons categoryIcons;
    public Localizer localizer;

    /**
     * Root item view of the highlighted row, or null when no row is highlighted. toggleSelection
     * uses it to find the old row's icon and name by id and reset their colors.
     */
    public View selectedView;
    /**
     * When true, the next toggleSelection stores the clicked view as selected without the usual
     * deselect check, then clears the flag.
     */
    public boolean pendingSelection;

    public CreatePlaceCategoryAdapterDelegate(@NonNull Context context,
                                              @NonNull EventSink<String> callback,
                                              String initialCategory,
                                              @NonNull String fillColor) {
        this.context = context;
        this.initialCategory = initialCategory;
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        this.fillColor = fillColor;
        ApplicationComponent component = FamilonetApplication.from(context).component;
        categoryIcons = component.categoryIconsProvider.get();
        localizer = component.localizerProvider.get();
    }

    public final void bindHolder(String category, @NonNull RecyclerView.ViewHolder holder) {
        // Categories that StringChecks.isEmpty rejects leave the holder untouched, so no icon,
        // text or click listener is set on it.
        if (!StringChecks.isEmpty(category)) {
            CreatePlaceCategoryHolder createPlaceCategoryHolder = (CreatePlaceCategoryHolder) holder;
            createPlaceCategoryHolder.icon.setImageResource(categoryIcons.iconFor(category));
            createPlaceCategoryHolder.icon.setFillColorRes(R.color.subline_text_color_80);
            // The key is place_category_ plus the lower-cased category, so "Home" becomes
            // place_category_home. Locale.US keeps the lower-casing independent of the device
            // locale.
            createPlaceCategoryHolder.name.setText(localizer.getString(
                    "place_category_" + category.toLowerCase(Locale.US), category));
            createPlaceCategoryHolder.name.setTypeface(
                    FamilonetApplication.getTypeface(context));
            createPlaceCategoryHolder.name.setTextColor(
                    ColorResolver.getColor(context, R.color.subline_text_color));
            // The initial category is selected only once
            if (initialCategory != null && initialCategory.equals(category)) {
                // Passing false paints the row as selected without sending the category to
                // callback.
                toggleSelection(category,
                        createPlaceCategoryHolder,
                        holder.itemView,
                        false);
                initialCategory = null;
            }

            // The listener is replaced on every bind, so a recycled row reports the category it
            // now shows, not the one it showed before.
            createPlaceCategoryHolder.parent
                    .setOnClickListener(new CategoryClickListener(
                            this, category, createPlaceCategoryHolder));
        }
    }

    /**
     * Paints the holder in fillColor and, when s is true, sends the category space to callback. It
     * then resets the previously selected view and updates selectedView. The reset runs after the
     * paint, so when the clicked view is already the selected one, its new colors are overwritten
     * with neutral ones at once; this is what makes a second click deselect it.
     */
    public final void toggleSelection(String space,
                                      CreatePlaceCategoryHolder space1,
                                      View space2,
                                      boolean s) {
        space1.icon.setFillColorString(fillColor);
        // Color.parseColor throws IllegalArgumentException when fillColor is not a color string it
        // can parse.
        space1.name
                .setTextColor(Color.parseColor(fillColor));
        if (s) {
            Emitters.send(callback, space);
        }
        // Reset the previously selected view to the unselected colors
        if (selectedView != null) {
            ((RoundFillImageView)
                    selectedView.findViewById(R.id.create_place_category_image))
                    .setFillColorRes(R.color.subline_text_color_80);
            ((TextView)
                    selectedView.findViewById(R.id.create_place_category_name))
                    .setTextColor(ColorResolver.getColor(context,
                            R.color.subline_text_color));
        }
        if (pendingSelection) {
            selectedView = space2;
            pendingSelection = false;
        } else {
            // Example: select row A, so selectedView is A. Clicking A again sets selectedView to
            // null. Clicking B instead resets A's colors and makes B the selected view.
            selectedView = selectedView == space2 ? null
                    : space2;
        }
    }

    @NonNull
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Passing false for attachToRoot lets the RecyclerView add the item itself, while parent
        // still supplies the layout params.
        return new CreatePlaceCategoryHolder(
                inflater.inflate(R.layout.create_place_category, parent, false));
    }

    public static class CreatePlaceCategoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.create_place_category_parent)
        public LinearLayout parent;
        @BindView(R.id.create_place_category_image)
        public RoundFillImageView icon;
        @BindView(R.id.create_place_category_name)
        public TextView name;

        public CreatePlaceCategoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
