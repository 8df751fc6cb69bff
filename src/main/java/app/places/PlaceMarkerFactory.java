/*
 * Builds the map drawing for a place: a radius circle, and a marker icon rendered into a bitmap.
 * The colour string is parsed separately for each. It falls back to the theme's default colour on
 * a parse error or when df.a_2.b(color) returns true. The category picks an icon through a fixed
 * map, where null or unknown keys get the "Place" icon. Several public methods only forward to
 * createCircleOptions, buildMarker or iconResourceFor under other names.
 */
package app.places;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.CommonUtils;

public final class PlaceMarkerFactory implements MarkerFactory {

	public final Application app;

	/**
	 * Unmodifiable map from 11 category names to drawable ids, including the fallback "Place".
	 */
	public static final Map ICON_RES_BY_TYPE;

	/**
	 * The 10 selectable categories in fixed order; "Place" is in the icon map but not here.
	 */
	public static final List PLACE_TYPES;

	public PlaceMarkerFactory(final Application app) {
		super();
		this.app = app;
		// Both fields hold the same application object.
		this.context = app;
	}

	public D6.e_2 createCircleOptions(int color, LatLng location, Integer radius, boolean isMy) {
		// Alphas are out of 255. With isMy the stroke gets 34 and the fill 17, otherwise 68 and
		// 51, so colour 0xFFFE6436 becomes 0x44FE6436 and 0x33FE6436 when isMy is false.
		int alpha = isMy ? 34 : 68;
		int innerAlpha = isMy ? 17 : 51;

		D6.e_2 options = new D6.e_2();
		options.a = null;
		options.b = 0.0D;
		options.c = 10.0f;
		options.d = -16777216;
		options.e = 0x00000000;
		options.f = 0.0f;
		options.i = true;
		options.v = false;
		options.w = null;

		// A null location throws here with that message, and a null radius throws when unboxed
		// below.
		Preconditions.checkNotNull(location, "center must not be null.");
		options.a = location;
		options.b = radius.intValue();
		options.d = androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
		options.e = androidx.core.graphics.ColorUtils.setAlphaComponent(color, innerAlpha);
		float cicle_border = app.getResources().getDimension(2131165906);
		options.c = cicle_border;
		return options;
	}

	/** The application, under the name the group map's zone drawing reads. */
	public final Application context;

	/** A radius circle as the group map draws it. */
	public com.google.android.gms.maps.model.CircleOptions createCircle(int color, LatLng location, Integer radius, boolean isMy) {
		return createCircleOptions(color, location, radius, isMy).toOptions();
	}

	/** A place's circle and marker, under the name the location tracking map reads. */
	public Pair getMapOptions(Context context, String color, String category, LatLng location, Integer radius, boolean isForeignGroup) {
		return buildMarker(context, color, category, location, radius, isForeignGroup);
	}

	/** A category's icon, under the name the places list reads. */
	public int getCategoryIcon(String type) {
		return iconResourceFor(type);
	}

	public int iconResourceFor(String type) {

		if (type != null) {
			Integer icon = (Integer) ICON_RES_BY_TYPE.get(type);
			if (icon != null) {
				return icon.intValue();
			}
		}

		// The same id as "Place", returned for null and unmapped types.
		return 2131231235;
	}

	@Override public Pair buildMarker(Context context, String color, String category, LatLng location,
									  Integer radius, boolean isForeignGroup) {
		D6.k_2 marker = new D6.k_2();
		marker.d(location);
		marker.W = 500.0f;
		marker.e = 0.5f;
		marker.f = 0.9f;

		Resources res = context.getResources();
		Drawable drawable_notch = b.a_2.m(context, 2131231471);
		androidx.core.graphics.drawable.DrawableCompat.setTint(drawable_notch, androidx.core.content.ContextCompat.getColor(context, 2131099699));

		float marker_bottom = res.getDimension(2131165904);
		float notch_height = res.getDimension(2131165903);
		Paint bg_paint = new Paint(1);

		try {
			if(!df.a_2.b(color))
				bg_paint.setColor(Color.parseColor(color));
			else bg_paint.setColor(CommonUtils.getDependencies(app).theme.defaultColor);
		} catch (IllegalArgumentException e) {
			bg_paint.setColor(CommonUtils.getDependencies(app).theme.defaultColor);
		}

		bg_paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The bitmap is marker_bottom taller than the notch drawable, so the bottom circle fits.
		// That circle is centred on the notch's lower edge with radius marker_bottom: a 100x120
		// notch and marker_bottom 20 give a 100x140 bitmap.
		Bitmap marker_bitmap = Bitmap.createBitmap(drawable_notch.getIntrinsicWidth(), drawable_notch.getIntrinsicHeight()+(int)marker_bottom, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(marker_bitmap);

		float h = (float)drawable_notch.getIntrinsicWidth()/2.0F;
		float v = (float)drawable_notch.getIntrinsicHeight()/2.0F;

		// Drawing order matters: the bottom circle goes under the notch, and the disc and icon are
		// painted over the notch's centre.
		canvas.drawCircle(h, (float)drawable_notch.getIntrinsicHeight(), marker_bottom, bg_paint);

		drawable_notch.setBounds(0, 0, drawable_notch.getIntrinsicWidth(), drawable_notch.getIntrinsicHeight());
		drawable_notch.draw(canvas);

		canvas.drawCircle(h, v, notch_height, bg_paint);

		int r_id = this.iconResourceFor(category);

		Bitmap icon = BitmapFactory.decodeResource(res, r_id);

		// The icon's top-left sits notch_height/2 up and left of the centre, so it is centred only
		// when the decoded bitmap is notch_height pixels square.
		float icon_sq = notch_height / 2.0f;
		canvas.drawBitmap(icon, h - icon_sq, v - icon_sq, null);

		marker.d = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(marker_bitmap);

		// A foreign group's place also gets the lighter circle alphas, because isForeignGroup is
		// passed as isMy below.
		if (isForeignGroup) {
			marker.V = 0.35f;
		}

		int circle_color;

		try {
			if (!df.a_2.b(color))
				circle_color = Color.parseColor(color);
			else circle_color = CommonUtils.getDependencies(app).theme.defaultColor;
		} catch (final IllegalArgumentException e) {
			// Use the default color
			circle_color = CommonUtils.getDependencies(app).theme.defaultColor;
		}

		D6.e_2 circle = createCircleOptions(circle_color, location, radius, isForeignGroup);
		// Set after createCircleOptions, which leaves f at 0.
		circle.f = 500.0f;

		return Pair.create(circle.toOptions(), marker.toOptions());
	}

	static {
		final HashMap iconsMap = new HashMap();
		iconsMap.put("Place", 2131231235);
		iconsMap.put("Home", 2131231234);
		iconsMap.put("Work", 2131231241);
		iconsMap.put("School", 2131231237);
		iconsMap.put("Sport", 2131231239);
		iconsMap.put("Leisure", 2131231232);
		iconsMap.put("Shop", 2131231238);
		iconsMap.put("Transport", 2131231240);
		iconsMap.put("Medical", 2131231236);
		iconsMap.put("Travel", 2131231230);
		iconsMap.put("Gastronomy", 2131231233);

		ICON_RES_BY_TYPE = DesugarCollections.unmodifiableMap(iconsMap);

		final ArrayList list = new ArrayList();
		list.add("Home");
		list.add("Work");
		list.add("School");
		list.add("Sport");
		list.add("Leisure");
		list.add("Shop");
		list.add("Transport");
		list.add("Medical");
		list.add("Travel");
		list.add("Gastronomy");

		PLACE_TYPES = DesugarCollections.unmodifiableList(list);
	}
}
