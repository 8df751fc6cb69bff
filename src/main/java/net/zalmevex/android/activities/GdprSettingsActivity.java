/*
 * Inflates the GDPR settings layout, confirms that every child view it needs is present, and then
 * wires those views up. If any is absent it throws rather than show a partial screen. The lookups
 * run in a fixed order, and `id` always holds the one being tested, so the error names the first
 * view that is missing. On success the content view is set and the privacy-policy text is
 * underlined and made clickable. The button listener receives the binding, preferences and
 * analytics service, and the switch starts from the stored service-improvement choice.
 */
package net.zalmevex.android.activities;

import androidx.viewbinding.ViewBindings;

import analytics.AnalyticsService;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.activities.listeners.BaseActivity;

import app.listeners.ClickDispatcher;

import com.bumptech.glide.d_2;

import databinding.GdprSettingsBinding;

import net.zalmevex.android.persistance.PreferencesNew;

import app.zalmevex.map.ClickActionListener2;

import app.support.CommonUtils;

public class GdprSettingsActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // These two objects are captured only by the button listener created further down.
        final AnalyticsService analyticsService = CommonUtils.getAnalyticsService(this);

        final PreferencesNew preferences = CommonUtils.getPreferencesNew(this);

        View view = getLayoutInflater().inflate(2131558438, null, false);
        // Each required child view is looked up in turn; the first missing one is reported below.
        int id = 2131361970;
        // This child and the one tested right after the button are only checked for presence;
        // neither is kept afterwards.
        if (ViewBindings.findChildViewById(view, 2131361970) != null) {
            id = 2131362210;
            Button button = (Button) ViewBindings.findChildViewById(view, 2131362210);
            if (button != null) {
                id = 2131362394;
                if (ViewBindings.findChildViewById(view, 2131362394) != null) {
                    id = 2131362442;
                    if (ViewBindings.findChildViewById(view, 2131362442) != null) {
                        // The inflated root is itself the FrameLayout. It is passed twice to the
                        // binding constructor, once as root and once in a later slot.
                        FrameLayout root = (FrameLayout) view;
                        id = 2131362893;
                        TextView privacyPolicy = (TextView) ViewBindings.findChildViewById(view, 2131362893);
                        if (privacyPolicy != null) {
                            id = 2131362894;
                            LinearLayout optionsLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362894);
                            if (optionsLayout != null) {
                                id = 2131362895;
                                SwitchCompat serviceImprovementSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, 2131362895);
                                if (serviceImprovementSwitch != null) {
                                    final GdprSettingsBinding binding = new GdprSettingsBinding(root, button, root, privacyPolicy, optionsLayout, serviceImprovementSwitch);
                                    setContentView(root);
                                    // OR-ing in the underline flag keeps whatever paint flags the
                                    // text view already had.
                                    privacyPolicy.setPaintFlags(privacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                                    privacyPolicy.setOnClickListener(new ClickDispatcher(this, 24));

                                    button.setOnClickListener(new ClickActionListener2(this, binding, preferences, analyticsService, 1));

                                    serviceImprovementSwitch.setChecked(preferences.isServiceImprovementAccepted());

                                    optionsLayout.setVisibility(View.VISIBLE);

                                    // The value returned by `g` is registered with the
                                    // `disposables` field inherited from BaseActivity.
                                    Ta.b_2 disposable = d_2.g(this, root);
                                    disposables.d(disposable);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. If the button is missing, for example, `id`
        // was set to the button's id just before its lookup, so getResourceName puts the button's
        // resource name into the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
