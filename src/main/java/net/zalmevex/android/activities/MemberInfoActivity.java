/*
 * Displays one member's profile: the name as title, the tracking mode for the active group, email
 * and phone rows with tap handlers, and a row of dimmed icons. The member is looked up in the data
 * store from the "USER_ID" intent extra; when the extra is missing or no model is found, the
 * activity finishes and none of the views are filled in.
 */
package net.zalmevex.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.util.ActionBarUtils;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.member.TrackingModeIndicator;

public class MemberInfoActivity extends BaseActivity {

    @Inject
    DataStore dataStore;

    UserModel user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to precede the lookup below, which needs dataStore.
        FamilonetApplication.get(this).component.inject(this);
        setContentView(R.layout.member_info);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent myIntent = getIntent(); // gets the previously created intent
        // finish() only schedules closing and does not return, so execution continues; the user
        // null check below keeps the view setup from running in that case.
        if (myIntent.hasExtra("USER_ID")) {
            String userId = myIntent.getStringExtra("USER_ID");
            user = dataStore.getModel(userId, UserModel.class);
            if (user == null) {
                finish();
            }
        } else {
            finish();
        }

        if (user != null) {
            ActionBarUtils.setTitle(getSupportActionBar(), user.getName());
            TrackingModeIndicator indicator = (TrackingModeIndicator) findViewById(R.id.member_tracking_mode_indicator);
            // The mode is read for the currently active group, so the same member can show
            // different modes depending on that group.
            String trackingMode = user.getTrackingMode(dataStore.getActiveGroupId());
            TextView trackingModeText = (TextView) findViewById(R.id.change_tracking_mode_text);
            trackingModeText.setTypeface(FamilonetApplication.getTypeface((Context) this));
            // The raw mode string is turned into an enum value whose string resource gives the
            // visible label, while the indicator gets the raw string.
            trackingModeText.setText(getString(UserModel.TrackingMode.fromString(trackingMode).getString()));
            indicator.setTrackingMode(trackingMode);

            TextView mailText = (TextView) findViewById(R.id.profile_details_mail);
            mailText.setTypeface(FamilonetApplication.getTypeface((Context) this));
            // The email row becomes tappable only when an address exists; with an empty or null
            // address it shows a placeholder and gets no click listener.
            if (!TextUtils.isEmpty(user.getEmail())) {
                mailText.setText(user.getEmail());
                findViewById(R.id.profile_details_mail_container).setOnClickListener(di.a(this));
            } else {
                mailText.setText(R.string.profile_edit_no_mail);
            }
            android.support.v4.view.y.c(
                    (ImageView) findViewById(R.id.profile_details_mail_image), 0.5f);

            final TextView phoneText = (TextView) findViewById(R.id.profile_details_phone_text);
            phoneText.setTypeface(FamilonetApplication.getTypeface((Context) this));
            android.support.v4.view.y.c(
                    (ImageView) findViewById(R.id.profile_details_phone_image), 0.5f);
            // Unlike the email row, the phone row always gets its click listener, even when the
            // phone value is empty.
            phoneText.setText(user.getPhone());
            phoneText.setTextColor(ContextCompat.getColor(this, R.color.subline_text_color));
            findViewById(R.id.profile_details_phone_container)
                    .setOnClickListener(dj.a(this));

            // dim the consistency icons
            dimIcon(R.id.consistency_settings_wifi_icon);
            dimIcon(R.id.consistency_settings_mobile_icon);
            dimIcon(R.id.consistency_settings_location_icon);
            dimIcon(R.id.consistency_settings_push_icon);
            dimIcon(R.id.consistency_settings_quit_icon);
        }
    }

    /**
     * Sets the view with the given id to 54 percent opacity; it throws if the layout lacks that
     * id.
     */
    private void dimIcon(int wifiIcon) {
        findViewById(wifiIcon).setAlpha(0.54f);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and consumes the event; all other items go to the base class.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
