/*
 * Backs the colour picker list on the create-place screen. The constructor builds one colour
 * string per index, up to a count read from an integer resource, taking each from a colour
 * resource found by a generated name. It maps every position to view type 0. Binding fills each
 * swatch, marks the one matching the palette's selectedColor with an image at full opacity, fades
 * the rest and attaches a click listener carrying the palette and that colour.
 */
package app.places;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import format.HashUtils;

import app.di.ApplicationHolder;
import app.notifications.AvatarClickListener;
import ui.recycler.SparseViewTypeAdapter;

import java.util.ArrayList;
import java.util.Locale;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.feature.places.CreatePlaceActivity;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public final class ColorAdapter extends SparseViewTypeAdapter {

	public final ArrayList colors;
	public final ApplicationHolder colorResources;
	/**
	 * Used during construction, row creation and binding: its inflater builds rows and its
	 * selectedColor decides which swatch looks selected.
	 */
	public final ActionHolderC palette;

	public ColorAdapter(final CreatePlaceActivity activity, final ComposerSetter composerSetter, final String zone) {
		super();
		colorResources = (ApplicationHolder) FamilonetApplication.fromContext(activity).appComponent.applicationHolderProvider.get();
		int count = activity.getResources().getInteger(2131427381);
		final ArrayList colours = new ArrayList(count);
		for (int i = 0; i < count; i++) {
			final String name = HashUtils.concat(i, "places_color_");
			// Falls back to the default place colour when no colour resource exists
			String colour = "#fe6436";
			if (name != null) {
				final Context context = colorResources.context;
				final int identifier = context.getResources().getIdentifier(name, "color", context.getPackageName());
				// getIdentifier returns 0 when no resource has that name, so only a positive id
				// replaces the fallback.
				if (identifier > 0) {
					colour = context.getString(identifier);
				}
			}
			colours.add(colour);
		}

		this.colors = colours;
		palette = new ActionHolderC(activity, composerSetter, zone);
		// Clears any earlier mapping before giving each colour position view type 0, then
		// refreshes the list.
		clear();
		for (int i = 0; i < colors.size(); i++) {
			mapViewType(i, 0);
		}
		notifyDataSetChanged();
	}

	@Override public void bindItem(final int viewType, final RecyclerView.ViewHolder viewHolder, final int position) {

		switch (viewType) {
			case 0:
				final String color = (String) colors.get(position);
				final ActionHolderC h = palette;
				final ColorViewHolder pVh = (ColorViewHolder) viewHolder;
				pVh.swatch.setFillColorString(color);

				// Both strings drop their first character, expected to be '#', and are lowercased
				// with Locale.US so the result does not depend on the device locale.
				String colorString = ((String) h.selectedColor).toLowerCase(Locale.US).substring(1);
				String matchString = color.toLowerCase(Locale.US).substring(1);
				boolean mIsSelected;
				// A 6-digit and an 8-digit value match when they agree after the 8-digit one's
				// first two digits are skipped: "#FE6436" against selected "#FFFE6436" gives
				// "fe6436" and "fffe6436", whose tail "fe6436" matches.
				if (matchString.length() == 6 && colorString.length() == 8) {
					mIsSelected = matchString.equalsIgnoreCase(colorString.substring(2));
				} else if (matchString.length() == 8 && colorString.length() == 6) {
					mIsSelected = matchString.substring(2).equalsIgnoreCase(colorString);
				} else {
					mIsSelected = matchString.equalsIgnoreCase(colorString);
				}

				if (mIsSelected) {
					pVh.swatch.setImageResource(2131231217);
					pVh.swatch.setAlpha(1.0f);
				} else {
					pVh.swatch.setImageDrawable(null);
					pVh.swatch.setAlpha(0.2f);
				}
				pVh.swatch.setOnClickListener(new AvatarClickListener(1, h, color));
				break;
			default:

				break;
		}

	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		switch (viewType) {
			case 0:
				final ActionHolderC h = palette;
				final View view = ((LayoutInflater) h.inflater).inflate(2131558495, parent, false);
				final ColorViewHolder holder = new ColorViewHolder(view);
				holder.swatch = (RoundFillImageView) view.findViewById(2131362161);
				return holder;
			default:
				// Only view type 0 is ever mapped, so any other type ends here.
				throw new IllegalArgumentException(HashUtils.concat(viewType, "No delegate found viewType:"));
		}

	}

}
