/*
 * Binds an IdleModeActivity to its layout. It fills the toolbar field by id and gives the turn-off
 * view a click listener that calls onTurnOffClicked on the activity. That view is held in
 * turnOffView so that unbind can detach the listener.
 */
package net.zalmevex.android.feature.idlemode;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class IdleModeActivity_ViewBinding implements Unbinder {
	private IdleModeActivity target;

	private View turnOffView;

	public IdleModeActivity_ViewBinding(final IdleModeActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		View view;
		view = Utils.findRequiredView(source, R.id.activity_idle_mode_turn_off, "method 'onTurnOffClicked'");
		turnOffView = view;
		// The debouncing listener ignores clicks that arrive before it re-enables itself on the
		// main thread, which guards the handler against double taps.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View v) {
				target.onTurnOffClicked();
			}
		});
	}

	@Override
	public final void unbind() {
		IdleModeActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;

		turnOffView.setOnClickListener(null);
		turnOffView = null;
	}
}
