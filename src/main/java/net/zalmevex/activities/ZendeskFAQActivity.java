/*
 * Subclasses the Zendesk SDK support screen to set its own title and up button, tint the two
 * contact menu icons white, and route both contact items to ZendeskFeedbackActivity. The static
 * launch helper starts it from any activity without extras.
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

import com.zendesk.sdk.support.SupportActivity;

import net.zalmevex.android.R;

public class ZendeskFAQActivity extends SupportActivity {

    public static void launch(@NonNull final Activity activity) {
        final Intent launchIntent = new Intent(activity, ZendeskFAQActivity.class);
        activity.startActivity(launchIntent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar can be null depending on the theme, so both settings are skipped then.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.actionbar_title_submenu_faq));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The base menu is prepared first so the SDK's contact items exist before their icons are
        // replaced.
        final boolean result = super.onPrepareOptionsMenu(menu);

        final MenuItem chat = menu.findItem(R.id.activity_support_menu_contact);
        // mutate gives this icon its own state, so the white filter does not tint the shared
        // drawable elsewhere.
        final Drawable conversationsIcon = ContextCompat.getDrawable(this, com.zendesk.sdk.R.drawable.ic_conversations).mutate();
        conversationsIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        chat.setIcon(conversationsIcon);

        final MenuItem ticket = menu.findItem(R.id.activity_support_menu_new_contact);
        final Drawable addticketIcon = ContextCompat.getDrawable(this, com.zendesk.sdk.R.drawable.ic_addticket).mutate();
        addticketIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        ticket.setIcon(addticketIcon);

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.activity_support_menu_contact:
            case R.id.activity_support_menu_new_contact:
                // Both the conversations item and the new-ticket item open the same feedback
                // screen.
                ZendeskFeedbackActivity.launch(this);
                break;
            default:
                // Unhandled items go to the SDK, whose result is returned directly instead of
                // true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
