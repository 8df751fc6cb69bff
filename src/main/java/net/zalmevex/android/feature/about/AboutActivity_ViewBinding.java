/*
 * Connects an AboutActivity to its inflated layout. The constructor looks up the toolbar and root
 * layout by id and writes them into the activity's fields, and unbind clears both fields again.
 */
package net.zalmevex.android.feature.about;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class AboutActivity_ViewBinding implements Unbinder {
	private AboutActivity target;

	public AboutActivity_ViewBinding(AboutActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.rootLayout = Utils.findRequiredViewAsType(source, R.id.activity_about, "field 'rootLayout'", ViewGroup.class);
	}

	@Override
	public final void unbind() {
		AboutActivity target = this.target;
		// Because target is nulled before the fields are cleared, a second unbind call fails here
		// instead of running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.rootLayout = null;
	}
}
