/*
 * Shows the Zendesk contact form under the app's feedback title, with an up arrow and white icons
 * on the send and attachment items. launchFeedback passes only the wrapped contact configuration;
 * it adds no start setting, unlike the FAQ launcher.
 */
package net.zalmevex.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.zendesk.sdk.feedback.WrappedZendeskFeedbackConfiguration;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;

import net.zalmevex.android.R;
import net.zalmevex.android.support.zendesk.ContactConfiguration;

public class ZendeskFeedbackActivity extends ContactZendeskActivity {

    public static void launchFeedback(final Activity activity, final ContactConfiguration contactConfiguration) {
        final Intent intent = new Intent(activity, ZendeskFeedbackActivity.class);
        intent.putExtra(
                "extra_contact_configuration",
                        new WrappedZendeskFeedbackConfiguration(contactConfiguration)
        );
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.actionbar_title_submenu_feedback));
            // No onOptionsItemSelected override exists here, so a tap on this up arrow is handled
            // by ContactZendeskActivity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final boolean result = super.onPrepareOptionsMenu(menu);

        // Tint the menu icons white, if the items are present
        final MenuItem sendMenuItem = menu.findItem(R.id.fragment_contact_zendesk_menu_done);
        // findItem returns null when the prepared menu has no item with that id, so each item is
        // tinted only if it exists.
        if (sendMenuItem != null) {
            // mutate() keeps the white filter off other drawables that share this resource's
            // state.
            final Drawable contactIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_send_now).mutate();
            contactIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            sendMenuItem.setIcon(contactIcon);
        }

        final MenuItem attachment = menu.findItem(R.id.fragment_contact_zendesk_attachment);
        if (attachment != null) {
            final Drawable zendeskAttachIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_attachment).mutate();
            zendeskAttachIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            attachment.setIcon(zendeskAttachIcon);
        }
        return result;
    }
}
