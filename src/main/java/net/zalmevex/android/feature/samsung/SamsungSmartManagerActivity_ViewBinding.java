/*
 * Binds a SamsungSmartManagerActivity to its layout. It fills the toolbar field, forwards checkbox
 * changes to onDoNotRemindMeAgainCheckChanged and forwards clicks on the lets-go button to
 * onLetsGoClicked. Both views are kept in fields so that unbind can remove the listeners and drop
 * the references, and unbind may run only once.
 */
package net.zalmevex.android.feature.samsung;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class SamsungSmartManagerActivity_ViewBinding implements Unbinder {
	private SamsungSmartManagerActivity target;

	private View checkboxView;
	private View letsGoView;

	public SamsungSmartManagerActivity_ViewBinding(final SamsungSmartManagerActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		View view;
		view = Utils.findRequiredView(source, R.id.activity_samsung_smart_manager_checkbox, "method 'onDoNotRemindMeAgainCheckChanged'");
		checkboxView = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
				target.onDoNotRemindMeAgainCheckChanged(isChecked);
			}
		});
		view = Utils.findRequiredView(source, R.id.activity_samsung_smart_manager_lets_go, "method 'onLetsGoClicked'");
		letsGoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View v) {
				target.onLetsGoClicked();
			}
		});
	}

	@Override
	public final void unbind() {
		SamsungSmartManagerActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;

		((CompoundButton) checkboxView).setOnCheckedChangeListener(null);
		checkboxView = null;
		letsGoView.setOnClickListener(null);
		letsGoView = null;
	}
}
