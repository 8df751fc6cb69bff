/*
 * Attaches a LocationPermissionActivity to its layout. It looks up the toolbar field by id and
 * gives the two buttons debounced click listeners that forward to onAskNowClicked and
 * onNotNowClicked. Both button views are held in this binding so that unbind can remove their
 * listeners, and unbind may run only once.
 */
package net.zalmevex.android.feature.permissions;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class LocationPermissionActivity_ViewBinding implements Unbinder {
	private LocationPermissionActivity target;

	/**
	 * The binding, not the activity, holds this view, so that unbind can later detach its
	 * listener.
	 */
	private View askNowView;
	private View notNowView;

	public LocationPermissionActivity_ViewBinding(final LocationPermissionActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		View view;
		view = Utils.findRequiredView(source, R.id.activity_location_permission_ask_now, "method 'onAskNowClicked'");
		askNowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View v) {
				target.onAskNowClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.activity_location_permission_not_now, "method 'onNotNowClicked'");
		notNowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View v) {
				target.onNotNowClicked();
			}
		});
	}

	@Override
	public final void unbind() {
		LocationPermissionActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulling target first makes any repeated unbind throw instead of clearing the views
		// twice.
		this.target = null;

		target.toolbar = null;

		askNowView.setOnClickListener(null);
		askNowView = null;
		notNowView.setOnClickListener(null);
		notNowView = null;
	}
}
