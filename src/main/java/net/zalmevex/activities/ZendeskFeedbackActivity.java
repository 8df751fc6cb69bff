/*
 * Subclasses the Zendesk SDK contact screen to set the feedback title and up button and tint the
 * send and attachment menu icons white. The static launch helper starts it from any activity
 * without extras.
 */
package net.zalmevex.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;

import net.zalmevex.android.R;

public class ZendeskFeedbackActivity extends ContactZendeskActivity {

    public static void launch(@NonNull final Activity activity) {
        final Intent launchIntent = new Intent(activity, ZendeskFeedbackActivity.class);
        activity.startActivity(launchIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.actionbar_title_submenu_feedback));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The base menu is prepared first so the SDK's items are in place before their icons
        // change.
        final boolean result = super.onPrepareOptionsMenu(menu);

        final MenuItem sendMenuItem = menu.findItem(R.id.fragment_contact_zendesk_menu_done);
        // The send and attachment items may not be in the menu, so each is tinted only when found.
        if(sendMenuItem != null) {
            // mutate keeps the white filter from changing the shared SDK drawable used elsewhere.
            final Drawable shareIcon = ContextCompat.getDrawable(this, com.zendesk.sdk.R.drawable.ic_action_send_now).mutate();
            shareIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            sendMenuItem.setIcon(shareIcon);
        }

        final MenuItem addAttachment = menu.findItem(R.id.fragment_contact_zendesk_attachment);
        if(addAttachment != null) {
            final Drawable addAttachmentIcon = ContextCompat.getDrawable(this, com.zendesk.sdk.R.drawable.ic_action_attachment).mutate();
            addAttachmentIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            addAttachment.setIcon(addAttachmentIcon);
        }
        return result;
    }
}
