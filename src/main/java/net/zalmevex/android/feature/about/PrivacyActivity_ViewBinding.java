/*
 * Wires a PrivacyActivity to its layout: the constructor fills the toolbar and webView fields from
 * views found by id, and unbind empties them again.
 */
package net.zalmevex.android.feature.about;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
	private PrivacyActivity target;

	public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		// Fails with an error naming field 'webView' if the layout has no such view or the view is
		// not a WebView.
		target.webView = Utils.findRequiredViewAsType(source, R.id.activity_privacy_web_view, "field 'webView'", WebView.class);
	}

	@Override
	public final void unbind() {
		PrivacyActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.webView = null;
	}
}
