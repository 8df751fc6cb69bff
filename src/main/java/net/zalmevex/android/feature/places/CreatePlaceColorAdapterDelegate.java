/*
 * Inflates and binds the swatches of a color picker list. Each color is drawn as a filled icon.
 * The swatch that matches selectedColor gets the marking drawable at full opacity, and every other
 * swatch is faded to 20%. Matching ignores case and allows an alpha prefix on just one of the two
 * hex strings. Clicks go to a ColorClickListener built from this delegate and the swatch's color,
 * and each bind reads the current selectedColor.
 */
package net.zalmevex.android.feature.places;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

import placeui.ColorClickListener;

import events.EventSink;

public final class CreatePlaceColorAdapterDelegate {
    @NonNull
    public final EventSink<String> callback;
    @NonNull
    public final LayoutInflater inflater;
    /**
     * Hex color string. bindHolder drops its first character before comparing, so the value must
     * not be empty.
     */
    @NonNull
    public String selectedColor;

    public CreatePlaceColorAdapterDelegate(@NonNull Context context,
                                           @NonNull EventSink<String> callback,
                                           @NonNull String selectedColor) {
        this.callback = callback;
        this.selectedColor = selectedColor;
        this.inflater = LayoutInflater.from(context);
    }

    public final void bindHolder(String color, @NonNull RecyclerView.ViewHolder holder) {
        CreatePlaceColorHolder createPlaceColorHolder = (CreatePlaceColorHolder) holder;
        createPlaceColorHolder.icon.setFillColorString(color);
        boolean selectedStripHeader = false;
        // Compare without the leading '#', ignoring an alpha prefix on either side
        String current = color.toLowerCase(Locale.US).substring(1);
        String selected = selectedColor.toLowerCase(Locale.US).substring(1);

        // Example: "#FF5722" becomes ff5722 (6 chars) and "#80FF5722" becomes 80ff5722 (8 chars).
        // Dropping the selected string's alpha pair leaves ff5722, so the swatch matches. Strings
        // of equal length are compared whole.
        if (current.length() == 6 && selected.length() == 8) {
            selectedStripHeader = current.equalsIgnoreCase(selected.substring(2));
        } else if (current.length() == 8 && selected.length() == 6) {
            selectedStripHeader = current.substring(2).equalsIgnoreCase(selected);
        } else if (current.equalsIgnoreCase(selected)) {
            selectedStripHeader = true;
        }

        if (selectedStripHeader) {
            // drawable marking the selected color
            createPlaceColorHolder.icon.setImageResource(2131231313);
            createPlaceColorHolder.icon.setAlpha(1f);
        } else {
            createPlaceColorHolder.icon.setImageDrawable(null);
            // Both branches set the drawable and the alpha, so a recycled swatch that was selected
            // before does not keep its mark.
            createPlaceColorHolder.icon.setAlpha(.2f);
        }
        createPlaceColorHolder.icon.setOnClickListener(new ColorClickListener(this, color));
    }

    @NonNull
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new CreatePlaceColorHolder(inflater
                .inflate(R.layout.create_place_color_item, parent, false));
    }

    public static class CreatePlaceColorHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.create_place_color_icon)
        public RoundFillImageView icon;

        public CreatePlaceColorHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
