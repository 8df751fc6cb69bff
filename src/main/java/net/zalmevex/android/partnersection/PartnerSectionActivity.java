/*
 * Shows a partner web page inside a WebView, built from a URL in the cached feature flags plus the
 * current user's id. onCreate takes its services from the application's component, inflates the
 * layout, sets the toolbar title and then calls loadPartnerPage, which needs both dataStore and
 * webView already set. Back presses walk the WebView history before leaving the screen, while the
 * toolbar's home item closes it at once.
 */
package net.zalmevex.android.partnersection;

import analytics.AnalyticsService;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.activities.listeners.BaseActivity;

import com.bumptech.glide.c_2;

import app.injection2.AppComponent;

import featureflag.FeatureFlagsCache;

import java.util.HashMap;
import java.util.Map;

import app.listeners.ClickDispatcher;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupPickerActivity;
import net.zalmevex.android.persistance.DataStore;

import app.support.CommonUtils;

import analytics2.AnalyticsDispatcher;

import app.core2.CameraFactory;

import web.PartnerWebViewClient;

public class PartnerSectionActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    public WebView webView;
    public ProgressBar progressBar;

    public View overlayView;

    public DataStore dataStore;

    @Override
    public final void onBackPressed() {
        // Steps back through pages visited inside the WebView first, and only when there is no
        // history does the default back handling close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // ----------------------------------
    // ACTIVITY METHODS
    // ----------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppComponent appComponent = FamilonetApplication.fromContext(this).appComponent;

        AnalyticsService tracker = (AnalyticsService) appComponent.analyticsServiceProvider.get();
        // Must be assigned before loadPartnerPage runs, since that method reads the user id from
        // it.
        dataStore = (DataStore) appComponent.dataStoreProvider.get();
        AnalyticsDispatcher dispatcher = (AnalyticsDispatcher) appComponent.analyticsDispatcherProvider.get();

        setContentView(R.layout.activity_partner_section);

        webView = findViewById(R.id.webView);
        overlayView = findViewById(R.id.overlay_loading);
        progressBar = findViewById(R.id.progress_bar_loading);
        setSupportActionBar((Toolbar) findViewById(R.id.partner_section_toolbar));

        CameraFactory.setActionBarTitle(getSupportActionBar(), R.string.action_partner_points);

        // Called only after setContentView and findViewById, because it configures webView and
        // would fail on an unbound view.
        loadPartnerPage();

        Intent intent = getIntent();
        if (intent != null && c_2.e(intent, "partnersection")) {
            // User was directed here via deeplink
            Map<String, String> parameters = new HashMap<>();
            parameters.put("Via", "DeepLink");
        }

        findViewById(R.id.action_go_online).setOnClickListener(new ClickDispatcher(this, 2));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's up button finishes the screen directly, skipping the WebView history that
        // the back key walks through.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void loadPartnerPage() {
        FeatureFlagsCache featureFlags = (FeatureFlagsCache) CommonUtils.getFamilonetDependencies(this).featureFlagsStore();
        String partnerUrl = featureFlags.getCachedFlags().getFlags().getPartnerUrl();
        String userId = dataStore.getUserId();

        // A page cannot be built without both a partner URL and a user id, so the group picker is
        // opened instead and the WebView is left unconfigured.
        if (partnerUrl == null || userId == null) {
            startActivity(new Intent(this, GroupPickerActivity.class));
            return;
        }

        Uri partnerPageUri = Uri.parse(partnerUrl);

        webView.setWebChromeClient(new WebChromeClient());
        // The client gets the parsed base URI, not the final URL with the user id appended.
        webView.setWebViewClient(new PartnerWebViewClient(this, partnerPageUri));
        webView.getSettings().setJavaScriptEnabled(true);
        // The user id is added as a query parameter to whatever query the flag URL already has;
        // for example, a base of /points?a=1 with user 42 loads /points?a=1&user_id=42.
        webView.loadUrl(partnerPageUri.buildUpon()
                .appendQueryParameter("user_id", userId)
                .toString());
    }
}
