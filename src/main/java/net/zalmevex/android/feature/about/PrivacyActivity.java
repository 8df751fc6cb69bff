/*
 * Shows the privacy policy as a bundled HTML page in a WebView, under a titled toolbar. onCreate
 * inflates the layout, binds the views, sets up the toolbar and then loads the page. Back presses
 * step through the page history before they close the screen.
 */
package net.zalmevex.android.feature.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zalmevex.android.R;
import app.activities.listeners.BaseActivity;
import toolbar.ActionBarUtils;
import net.zalmevex.android.utils.locale.LanguageUtils;

public class PrivacyActivity extends BaseActivity {

	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.activity_privacy_web_view) WebView webView;

	public static void start(Activity source) {
		source.startActivity(new Intent(source, PrivacyActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_privacy);
		ButterKnife.bind(this);

		setSupportActionBar(toolbar);
		ActionBarUtils.setupWithTitle(getSupportActionBar(), R.string.privacy_policy);

		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);

		String language = LanguageUtils.isGerman() ? "de" : "en";
		webView.loadUrl("file:///android_asset/privacy." + language + ".html");
	}

	@Override
	public void onBackPressed() {
		// The default back handling, which closes the activity, runs only once the WebView has no
		// earlier page to return to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
