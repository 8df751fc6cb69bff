/*
 * Toolbar screen with an up button that carries out the NotificationActions requested by the
 * notification center fragment. The fragment casts its host activity to that interface, and each
 * action here opens a target by starting an activity: a profile, a zone's settings, a notice link,
 * or a page of MainActivity.
 */
package net.zalmevex.notificationcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import net.zalmevex.activities.BaseActivity;
import net.zalmevex.activities.ProfileActivity;
import net.zalmevex.android.R;
import net.zalmevex.android.core.activities.MainActivity;
import net.zalmevex.model.NoticeModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.model.ZoneModel;
import net.zalmevex.places.FencesSettingsActivity;

public class NotificationcenterActivity extends BaseActivity implements NotificationcenterFragment.NotificationActions {
    public static final String TAG = NotificationcenterActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_center_activity);

        // Must run before getSupportActionBar(), which otherwise returns null on the next lines.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow reports itself as android.R.id.home, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up simply finishes, so the user returns to whatever screen was below in the back
                // stack.
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public final void openProfile(UserModel geteventType) {
        Intent intent = new Intent(NotificationcenterActivity.this, ProfileActivity.class);
        // The profile is chosen by the user's id under the "USER_ID" extra.
        intent.putExtra("USER_ID", geteventType.getId());
        startActivity(intent);
    }

    @Override
    public final void openHomePage() {
        Intent intent = new Intent(NotificationcenterActivity.this, MainActivity.class);
        // Page index 0 is the home page. CLEAR_TOP removes any activities above an existing
        // MainActivity in the task.
        intent.putExtra("active_page", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public final void openMembersPage() {
        Intent intent = new Intent(NotificationcenterActivity.this, MainActivity.class);
        // Same as openHomePage except for page index 2, the members page.
        intent.putExtra("active_page", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public final void openNoticeLink(NoticeModel eventType) {
        // The link is used exactly as given. If no installed app handles ACTION_VIEW for it,
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(eventType.getLink());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public final void openZoneSettings(ZoneModel eventType) {
        Intent intent = new Intent(NotificationcenterActivity.this, FencesSettingsActivity.class);
        // The zone is identified by its id under the "ID" extra.
        intent.putExtra("ID", eventType.getId());
        startActivity(intent);
    }
}
