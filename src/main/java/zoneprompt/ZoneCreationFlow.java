package zoneprompt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.threeten.bp.Clock;

import core.ZoneRepository;
import dialogs.DismissListener;
import listeners.DismissClickListener;
import map.ClickActionListener;
import net.zalmevex.android.R;
import net.zalmevex.android.persistance.DataStore;
import zonecreation.ZoneCreator;

/**
 * GroupActivity's zone-creation prompt: asks for a first place of the active circle, creates it,
 * and keeps the time of the circle's next reminder under "<groupId>_reminder" in the
 * "ZoneCreationPrompt" preferences.
 */
public final class ZoneCreationFlow {
    /** How long after a prompt closes its reminder may show. */
    public static final long REMINDER_DELAY = TimeUnit.DAYS.toMillis(1);

    public final int kind;
    /** True while this flow's prompt is up. */
    public boolean promptShown;
    public DataStore dataStore;
    public ZoneRepository zoneRepository;
    public ZoneCreator zoneCreator;
    public Clock timeSource;

    public ZoneCreationFlow(int kind, boolean promptShown) {
        this.kind = kind;
        this.promptShown = promptShown;
    }

    /** Shows the first prompt; a circle that has places already only gets its reminder time. */
    public void showPrompt(Activity activity, String groupId) {
        if (promptShown) {
            return;
        }
        if (zoneRepository.zoneStore.getZones(groupId).size() != 0) {
            onDismissed(activity, groupId);
            return;
        }
        androidx.appcompat.app.AppCompatDialog dialog = new androidx.appcompat.app.AppCompatDialog(activity, R.style.FullScreenDialog);
        dialog.setContentView(R.layout.dialog_create_place_reminder);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
        EditText nameInput = dialog.findViewById(R.id.create_place_reminder_name);
        View create = dialog.findViewById(R.id.create_place_reminder_create);
        View cancel = dialog.findViewById(R.id.create_place_reminder_cancel);
        create.setOnClickListener(new ClickActionListener(this, dialog, activity, nameInput, 2));
        cancel.setOnClickListener(new DismissClickListener(dialog, 6));
        dialog.setOnDismissListener(new DismissListener(this, activity, groupId));
        promptShown = true;
        dialog.show();
    }

    /** The create button: a blank name is refused; the place is made, then the prompt closes. */
    public void createZone(final Dialog dialog, final Activity activity, EditText nameInput) {
        String title = nameInput.getText().toString().trim();
        if (title.isEmpty()) {
            nameInput.setError(activity.getString(R.string.error_msg_enter_name));
            return;
        }
        zoneCreator.createZone(title)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(zone -> dialog.dismiss(),
                error -> Toast.makeText(activity, R.string.error_general, Toast.LENGTH_LONG).show());
    }

    /** Whenever a prompt closes, the circle's next reminder is due REMINDER_DELAY later. */
    public void onDismissed(Activity activity, String groupId) {
        promptShown = false;
        activity.getSharedPreferences("ZoneCreationPrompt", 0)
            .edit()
            .putLong(groupId.concat("_reminder"), timeSource.millis() + REMINDER_DELAY)
            .apply();
    }
}
