/*
 * Loads the URL from the "URL" extra into a WebView with JavaScript enabled, titled from the
 * "TITLE" resource id extra or the FAQ title. The "HIDE_ACTION_BAR" extra hides the toolbar, and
 * back steps through the page history before leaving. An optional "TRACKING_ID" extra replaces the
 * inherited tracking id and turns tracking on.
 */
package net.zalmevex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.zalmevex.android.R;

public class WebViewActivity extends BaseActivity {
    protected int titleResId;
    protected WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final Intent intent = getIntent();
        final String url = intent.getStringExtra("URL");

        // A null or empty URL ends the activity.
        if(TextUtils.isEmpty(url)) { finish(); }

        // TITLE holds a string resource id, not text, and is applied only when the action bar
        // stays visible.
        titleResId = intent.getIntExtra("TITLE", R.string.actionbar_title_submenu_faq);

        webView = (WebView)findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links open inside this WebView rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        final boolean actionbarVisible = !getIntent().getBooleanExtra("HIDE_ACTION_BAR", false);
        // Assigns the inherited trackingId field that the tracking overrides below read.
        trackingId = getIntent().getStringExtra("TRACKING_ID");

        if(actionbarVisible) {
            final ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setTitle(titleResId);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: after following two links, two back presses return to the first page and a
        // third leaves the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                handled = true;
                finish();
                break;
        }

        if(!handled) {
            return super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @NonNull
    @Override
    public String getTrackingId() {
        // A null or empty extra falls back to the base class id.
        if(!TextUtils.isEmpty(trackingId)) {
            return trackingId;
        } else {
            return super.getTrackingId();
        }
    }

    @Override
    public boolean isTrackingEnabled() {
        // Any non-empty tracking id forces tracking on; otherwise the base class decides.
        if(!TextUtils.isEmpty(trackingId)) {
            return true;
        } else {
            return super.isTrackingEnabled();
        }
    }
}
