/*
 * Shows the Zendesk help-center screen, opened at its category list, under the app's own title and
 * with white menu icons. Both contact menu actions go to a lazily injected RatingPrompter.
 * launchFaq puts the contact configuration and the start setting into the intent. onCreate runs
 * injection right after super.onCreate, so the Lazy field is set before any menu selection needs
 * it. onPrepareOptionsMenu tints the contact icons each time the menu is prepared.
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
import com.zendesk.sdk.support.SupportActivity;

import javax.inject.Inject;

import dagger.Lazy;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.support.zendesk.ContactConfiguration;
import net.zalmevex.android.support.zendesk.RatingPrompter;

public class ZendeskFAQActivity extends SupportActivity {

    @Inject
    Lazy<RatingPrompter> zendeskHelperProvider;

    /**
     * Puts the configuration into the intent inside the SDK's WrappedZendeskFeedbackConfiguration,
     * not as the raw object. It also adds StartConfiguration.CATEGORIES under "startup_config".
     */
    public static void launchFaq(final Activity activity, final ContactConfiguration contactConfiguration) {
        final Intent intent = new Intent(activity, ZendeskFAQActivity.class);
        intent.putExtra(
                "extra_contact_configuration",
                new WrappedZendeskFeedbackConfiguration(contactConfiguration)
        );
        intent.putExtra(
                "startup_config",
                StartConfiguration.CATEGORIES
        );
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FamilonetApplication application = FamilonetApplication.get(this);
        // Injection only stores the Lazy wrapper; no RatingPrompter is built until the first get()
        // in onOptionsItemSelected.
        application.component.inject(this);

        // getSupportActionBar() can return null, for example under a theme with no action bar, so
        // the title and up arrow are only set when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.actionbar_title_submenu_faq));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final boolean result = super.onPrepareOptionsMenu(menu);

        // Tint the menu icons white
        final MenuItem contactMenuItem = menu.findItem(R.id.activity_support_menu_contact);
        // mutate() gives this drawable its own state, so the white filter does not tint other
        // drawables loaded from the same resource.
        final Drawable contactIcon = ContextCompat.getDrawable(this, R.drawable.ic_conversations).mutate();
        contactIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        contactMenuItem.setIcon(contactIcon);

        final MenuItem newTicketMenuItem = menu.findItem(R.id.activity_support_menu_new_contact);
        final Drawable newTicketIcon = ContextCompat.getDrawable(this, R.drawable.ic_addticket).mutate();
        newTicketIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        newTicketMenuItem.setIcon(newTicketIcon);

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            case R.id.activity_support_menu_contact:
            case R.id.activity_support_menu_new_contact:
                // Both contact entries lead to the same contact flow, with this activity passed as
                // its host.
                zendeskHelperProvider.get().showContact(this);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

}
