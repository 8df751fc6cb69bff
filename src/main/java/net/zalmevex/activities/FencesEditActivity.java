/*
 * Hosts the zone editing form in a fragment, configured by the "MODE", "NAME" and "ID" intent
 * extras, and replaces the action bar content with a custom view holding a title, a progress
 * indicator, a save control and a delete control. onCreate turns the MODE string into the Mode
 * enum and passes mode, name and id to the fragment in a Bundle. The fragment is added under the
 * tag "FencesEditFragment", which the save and delete handlers later use to find it. Saving
 * validates the name, then either builds a new ZoneModel or updates the fragment's existing zone,
 * and runs the fragment's create or update task behind a loading dialog. Deleting asks for
 * confirmation and hands a positive answer to the fragment's listener.
 */
package net.zalmevex.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapsInitializer;

import net.zalmevex.android.R;
import net.zalmevex.model.ZoneModel;
import net.zalmevex.places.FenceEditFragment;
import net.zalmevex.ui.DialogUtils;
import net.zalmevex.ui.loading.LoadingDialog;

public class FencesEditActivity extends BaseActivity {

    /**
     * DELETE is never assigned in this class; a MODE string other than "NEW" or "EDIT" leaves mode
     * null.
     */
    public enum Mode {NEW, EDIT, DELETE}

    private Mode mode;
    private String zoneName;
    /**
     * Public and assigned while the custom action bar view is built; setProgressVisible toggles
     * it.
     */
    public View progressView;

    /**
     * This entry point always opens NEW mode and passes fenceName as the NAME extra.
     */
    public static void start(Context context, String fenceName) {
        Intent startIntent = new Intent(context, FencesEditActivity.class);
        startIntent.putExtra("MODE", "NEW");
        startIntent.putExtra("NAME", fenceName);
        context.startActivity(startIntent);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_fragment_layout_toolbar_red);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        MapsInitializer.initialize(getApplicationContext());

        final Intent intent = getIntent();
        // Without MODE the screen closes before any fragment or action bar is set up.
        if (!intent.hasExtra("MODE")) {
            finish();
            return;
        }

        // NAME is optional and is forwarded to the fragment only when non-empty.
        if (intent.hasExtra("NAME")) {
            zoneName = intent.getStringExtra("NAME");
        }

        if (intent.getStringExtra("MODE").equals("NEW")) {
            mode = Mode.NEW;
        } else if (intent.getStringExtra("MODE").equals("EDIT")) {
            mode = Mode.EDIT;
            // EDIT mode needs an ID that resolves to a stored ZoneModel; otherwise finish() is
            // requested. The loaded model is not kept here, and only the id is forwarded.
            if (intent.hasExtra("ID")) {
                final ZoneModel zoneModel = getDataStore().getModel(
                        intent.getStringExtra("ID"), ZoneModel.class);
                if (zoneModel == null) {
                    finish();
                }

            } else finish();
        }

        final Bundle bundle = new Bundle();
        // The fragment receives the enum as a Serializable rather than the raw string, and
        // receives null when MODE was unrecognised.
        bundle.putSerializable("MODE", mode);
        if (!TextUtils.isEmpty(zoneName)) {
            bundle.putString("NAME", zoneName);
        }
        // ID is forwarded only in EDIT mode.
        if (isEditMode()) {
            bundle.putString("ID",
                    getIntent().getStringExtra("ID"));
        }

        final FenceEditFragment fenceEditFragment = new FenceEditFragment();
        fenceEditFragment.setArguments(bundle);
        final FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        // The tag given here is the one saveFence and confirmDeleteFence look up later.
        fragmentTransaction.replace(R.id.child_activity_content_container, fenceEditFragment,
                "FencesEditFragment");
        fragmentTransaction.commit();

        TypedValue tv = new TypedValue();
        // The app dimension is only a fallback; when the theme resolves actionBarSize, that value
        // is converted from a complex dimension to pixels and used instead.
        int actionBarHeight =
                getResources().getDimensionPixelSize(R.dimen.default_actionbar_size);
        if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight =
                    TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        View actionBarView = getLayoutInflater().inflate(R.layout.fence_edit_actionbar_view, null);
        TextView titleView = (TextView) actionBarView.findViewById(R.id.title);
        progressView = actionBarView.findViewById(R.id.progress);
        actionBarView.findViewById(R.id.save_container).setOnClickListener(
                v -> saveFence());
        actionBarView.findViewById(R.id.action_delete).setOnClickListener(
                v -> confirmDeleteFence());
        // The custom view spans the full width at the computed action bar height.
        actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ActionBar
                .LayoutParams.MATCH_PARENT, actionBarHeight));
        actionBar.setDisplayShowCustomEnabled(true);

        // NEW and EDIT each get their own title, and only EDIT makes the delete control visible; a
        // null mode gets an empty title.
        if (mode == Mode.NEW) {
            titleView.setText(R.string.title_new_fence);
        } else {
            if (isEditMode()) {
                titleView.setText(R.string.title_edit_fence);
                actionBarView.findViewById(R.id.action_delete).setVisibility(View.VISIBLE);
            } else {
                titleView.setText("");
            }
        }
    }

    private boolean isEditMode() {
        return mode == Mode.EDIT;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Respond to the action bar's Up/Home button
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden indicator takes up no layout space.
     */
    public final void setProgressVisible(boolean isVisible) {
        progressView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void saveFence() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("FencesEditFragment");
        if (fragment != null) {
            FenceEditFragment fenceEditFragment = (FenceEditFragment) fragment;
            int errorMessage;
            // Blank input after trimming is checked first, then length over 30 on the untrimmed
            // text, so leading and trailing spaces count toward the limit; a 31-character name
            // gives the too-long error. The value -1 marks "no error".
            if (TextUtils.isEmpty(fenceEditFragment.nameInput.getText().toString().trim())) {
                errorMessage = R.string.error_msg_enter_name;
            } else if (fenceEditFragment.nameInput.getText().length() > 30) {
                errorMessage = R.string.error_msg_zone_title_too_long;
            } else {
                errorMessage = -1;
            }
            if (errorMessage != -1) {
                DialogUtils.showDialog(fenceEditFragment.getActivity(), R.string.error, errorMessage);
            } else if (fenceEditFragment.isNewMode()) {
                FragmentActivity activity = fenceEditFragment.getActivity();
                String loadingMessage = fenceEditFragment.getString(R.string.fences_new_loading);
                // The dialog is stored on the fragment so the catch block below can cancel it.
                fenceEditFragment.progressDialog = LoadingDialog.show(activity, loadingMessage);
                try {
                    // A blank address becomes null, and the constructor receives longitude before
                    // latitude. Any exception while building the model or launching the task
                    // cancels the dialog, shows a general error and closes the screen.
                    ZoneModel zoneModel = new ZoneModel(fenceEditFragment.store().getActiveGroupId(),
                            fenceEditFragment.nameInput.getText().toString().trim(),
                            !TextUtils.isEmpty(fenceEditFragment.addressInput.getText().toString().trim())
                                    ? fenceEditFragment.addressInput.getText().toString().trim() : null,
                            fenceEditFragment.location.longitude, fenceEditFragment.location.latitude,
                            fenceEditFragment.radius);
                    // The task receives the application context, which is not tied to this
                    // activity's lifecycle.
                    fenceEditFragment.new CreateZoneTask(fenceEditFragment.getContext().getApplicationContext())
                            .execute(new ZoneModel[]{zoneModel});
                } catch (Exception e) {
                    try {
                        fenceEditFragment.progressDialog.cancel();
                        fenceEditFragment.progressDialog = null;
                    } catch (Exception ignored) {
                        // the loading dialog may already be gone
                    }
                    Toast.makeText(fenceEditFragment.getActivity(), R.string.error_general, Toast.LENGTH_LONG)
                            .show();
                    fenceEditFragment.getActivity().finish();
                }
            } else if (fenceEditFragment.isEditMode()) {
                // Without a location the edit cannot be saved, so an error toast is shown and the
                // screen closes.
                if (fenceEditFragment.location == null) {
                    Toast.makeText(fenceEditFragment.getActivity(),
                            fenceEditFragment.getString(R.string.fences_update_error_msg), Toast.LENGTH_LONG).show();
                    fenceEditFragment.getActivity().finish();
                } else {
                    FragmentActivity activity = fenceEditFragment.getActivity();
                    String loadingMessage = fenceEditFragment.getString(R.string.fences_new_loading);
                    fenceEditFragment.progressDialog = LoadingDialog.show(activity, loadingMessage);
                    // The fields are copied onto the fragment's existing zone object in place,
                    // using the same blank-address-to-null rule. That same instance is then passed
                    // to applyZoneChanges and to the update task.
                    fenceEditFragment.zone.setAddress(
                            TextUtils.isEmpty(fenceEditFragment.addressInput.getText().toString().trim()) ? null
                                    : fenceEditFragment.addressInput.getText().toString().trim());
                    fenceEditFragment.zone.setTitle(fenceEditFragment.nameInput.getText().toString().trim());
                    fenceEditFragment.zone.setLatitude(fenceEditFragment.location.latitude);
                    fenceEditFragment.zone.setRadius(fenceEditFragment.radius);
                    fenceEditFragment.zone.setLongitude(fenceEditFragment.location.longitude);
                    fenceEditFragment.applyZoneChanges(fenceEditFragment.zone);
                    fenceEditFragment.new UpdateZoneTask(fenceEditFragment.getContext().getApplicationContext())
                            .execute(new ZoneModel[]{fenceEditFragment.zone});
                }
            }
        }
    }

    /**
     * The confirmation message includes the zone's title. "No" has a null listener and only
     * dismisses the dialog, while "yes" goes to the fragment's DeleteConfirmListener.
     */
    private void confirmDeleteFence() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("FencesEditFragment");
        if (fragment != null) {
            FenceEditFragment fenceEditFragment = (FenceEditFragment) fragment;
            new AlertDialog.Builder(fenceEditFragment.getActivity(), DialogUtils.getDialogTheme())
                    .setTitle(fenceEditFragment.getString(R.string.fences_delete_title))
                    .setMessage(fenceEditFragment.getString(R.string.fences_delete_question,
                            fenceEditFragment.zone.getTitle()))
                    .setPositiveButton(android.R.string.yes, fenceEditFragment.new DeleteConfirmListener())
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
    }
}
