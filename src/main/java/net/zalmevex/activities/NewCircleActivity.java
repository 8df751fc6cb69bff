/*
 * Runs a three-step flipper flow that either creates a new circle and invites chosen contacts or,
 * in invite mode, invites contacts to an existing circle. Step one takes the circle name and an
 * optional avatar. Step two loads contacts into a filterable list, where each tap toggles a
 * selection that is mirrored as a chip. Step three builds one editable invitation view per chip.
 * advance and goBack move between the steps and refresh the title and the menu, and both read the
 * current step and the selection. On send, creation mode runs CreateCircleTask, after an avatar
 * upload when a picture was picked, while invite mode sends the built invitations through the
 * injected invitation service.
 */
package net.zalmevex.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.localytics.android.Localytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.analytics.AnalyticsTracker;
import net.zalmevex.android.BuildConfig;
import net.zalmevex.android.R;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.invitation.InvitationService;
import net.zalmevex.model.CircleModel;
import net.zalmevex.model.ImageModel;
import net.zalmevex.model.InvitationModel;
import net.zalmevex.model.Others;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.persistance.FamilonetRegistrationPreferences;
import net.zalmevex.persistance.imagecache.ImageUtil;
import net.zalmevex.picture.PickPictureFragment;
import net.zalmevex.presentation.view.TrackingView;
import net.zalmevex.service.websocket.WebSocketService;
import net.zalmevex.ui.SimpleTextWatcher;
import net.zalmevex.ui.bitmap.BitmapLoader;
import net.zalmevex.ui.circle.Contact;
import net.zalmevex.ui.circle.ContactAdapter;
import net.zalmevex.ui.circle.ContactChip;
import net.zalmevex.ui.circle.ContactLoader;
import net.zalmevex.ui.circle.FlowLayout;
import net.zalmevex.ui.circle.InvitationView;
import net.zalmevex.ui.imageview.RoundedImageStoreImageView;
import net.zalmevex.ui.imageview.RoundedImageView;
import net.zalmevex.ui.loading.LoadingDialog;
import net.zalmevex.util.ErrorHandler;
import net.zalmevex.util.PhoneNumberFormatter;
import net.zalmevex.util.PhoneNumberRegionModel;
import net.zalmevex.util.display.DisplayUtil;
import net.zalmevex.util.display.InvitationTracker;
import net.zalmevex.util.display.LanguageHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCircleActivity extends BaseActivity {

    /**
     * Boolean intent extra, and an absent extra means creation mode. An intent whose data path
     * starts with invitemembers forces invite mode whatever this extra says.
     */
    public static final String EXTRA_CREATION_MODE = "extra_creation_mode";
    private static final String URI_PATH_INVITE_MEMBERS = "invitemembers";
    @Inject
    a.a_2<InvitationService> invitationServiceProvider;
    @Bind(R.id.invitation_container)
    ViewGroup invitationContainer;
    @Bind(R.id.chk_send_sms)
    CheckBox chkSendSms;
    @Bind(R.id.edt_circle_name)
    EditText edtCircleName;
    @Bind(R.id.invite_flipper)
    ViewFlipper viewFlipper;
    @Bind(R.id.circle_avatar)
    RoundedImageView avatar;
    @Bind(R.id.circle_avatar_final)
    RoundedImageStoreImageView finalAvatar;
    @Bind(R.id.flow_layout)
    FlowLayout flowLayout;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.searchView)
    EditText searchView;
    @Bind(R.id.progress_contact)
    ProgressBar progressContact;
    /**
     * Null until ContactLoader delivers its first result, and replaced on every reload. The menu
     * code and the text watcher check for null, while toggleContact and the list click handler
     * assume it is set.
     */
    ContactAdapter contactAdapter;
    PickPictureFragment pickPictureFragment;
    /**
     * Contact ids to reselect once the next contact load finishes. onActivityResult fills this
     * list and onLoaded empties it.
     */
    List<Long> pendingContactIds = new ArrayList<>();
    /**
     * Bitmap of the picked avatar. Skip and Send upload it before creating the circle when it is
     * set, and it stays null when no picture was chosen.
     */
    Bitmap avatarBitmap;
    /**
     * Size of the circle including pending invitations. It starts at 1 for the creator, is
     * recomputed from the data store in invite mode, and changes by one per toggled contact.
     * Example: a circle with 3 users and 2 outgoing invitations starts at 5, which leaves room for
     * 15 more selections under the cap of 20.
     */
    int memberCount = 1;
    private boolean creationMode = true;
    private LoadingDialog loadingDialog;
    /**
     * True while CreateCircleTask runs. Skip and Send do nothing meanwhile, so the circle cannot
     * be created twice.
     */
    private boolean submitting;
    /**
     * Target circle in invite mode. It stays null in creation mode, where CreateCircleTask creates
     * its own circle.
     */
    private CircleModel circle;
    /**
     * Holds one chip per selected contact, keyed by contact id. Its values decide which invitation
     * views step three builds.
     */
    private HashMap<Long, ContactChip> selectedChips;
    /**
     * The contact load still running, or null once loading has finished or the activity is
     * destroyed. The add-contact menu item is shown only while this is null.
     */
    private ContactLoader.LoadTask contactLoadTask;
    /**
     * Shared by the name field and the search field. On step one it only refreshes the menu; on
     * step two it filters the contact list by the typed text.
     */
    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_1) {
                supportInvalidateOptionsMenu();
            } else if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_2 && contactAdapter != null) {
                contactAdapter.getFilter().filter(s);
            }
        }
    };
    /**
     * Chips exist only for selected contacts, so a tap on a chip always deselects. The row is
     * found by contact id, and a chip whose contact is no longer among the rows is ignored.
     */
    View.OnClickListener chipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final Contact contact = (Contact)view.getTag();

            // find the row of the tapped chip's contact
            int position = -1;
            for (int i = 0; i < contactAdapter.rows.size(); i++) {
                if (contactAdapter.rows.get(i).contact.id == contact.id) {
                    position = i;
                    break;
                }
            }

            if (position >= 0) {
                toggleContact(position);
            }
        }
    };
    TextView.OnEditorActionListener editorActionListener = (textView, actionId, event) -> handleEditorAction(actionId);
    private final ContactLoader.Listener contactPickerListener = new ContactLoader.Listener() {
        // Scales the reported fraction by the bar's maximum. Example: 0.25 with a maximum of 100
        // sets the bar to 25.
        @Override
        public void onProgress(final float progress) {
            progressContact.setProgress((int)(progressContact.getMax() * progress));
        }

        @Override
        public void onLoaded(final List<Contact> contacts) {
            // The task is cleared first so that the menu refresh below shows the add-contact item
            // again.
            contactLoadTask = null;
            supportInvalidateOptionsMenu();
            progressContact.setVisibility(View.GONE);
            // After a reload, selection comes back from pendingContactIds. Each matching row is
            // toggled, which also recreates its chip and adds one to memberCount.
            contactAdapter = new ContactAdapter(NewCircleActivity.this, contacts);
            listView.setAdapter(contactAdapter);

            final List<ContactAdapter.Row> rows = contactAdapter.rows;
            for (int i = 0; i < rows.size(); i++) {
                final ContactAdapter.Row row = rows.get(i);
                if (pendingContactIds.contains(row.contact.id)) {
                    toggleContact(i);
                }
            }

            pendingContactIds.clear();
        }
    };

    /**
     * Only the Next keyboard action advances, and only when the name is valid. Returning false
     * leaves the event unconsumed, so the field's default handling still runs.
     */
    final boolean handleEditorAction(final int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (validateName()) {
                advance();
            }
        }
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The layout must be set before ButterKnife binds its views, and injection supplies the
        // invitation service provider that invite mode uses later.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_circle_activity);
        getApp().applicationComponent.inject(this);
        ButterKnife.bind(this);

        creationMode = getIntent().getBooleanExtra(EXTRA_CREATION_MODE, true);

        // A data URI whose first path segment is invitemembers opens invite mode for the currently
        // active circle.
        final Uri intentData = getIntent().getData();
        if (intentData != null && intentData.getPathSegments().size() > 0) {
            final String pathSegment = intentData.getPathSegments().get(0);
            if (TextUtils.equals(pathSegment, URI_PATH_INVITE_MEMBERS)) {
                creationMode = false;
                circle = getDataStore().getActiveGroup();

            }
        }

        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Outside creation mode, circle_id_extra overrides the active circle chosen above.
        if (!creationMode && getIntent().hasExtra("circle_id_extra")) {
            final String circleId = getIntent().getStringExtra("circle_id_extra");
            circle = getDataStore().getModel(circleId, CircleModel.class);
        }

        // The SMS checkbox is visible only in debug builds. Its checked state is passed along when
        // invitations are sent in invite mode.
        switch (BuildConfig.BUILD_TYPE) {
            case "debug":
                chkSendSms.setVisibility(View.VISIBLE);
                break;
        }

        edtCircleName.addTextChangedListener(textWatcher);
        edtCircleName.setOnEditorActionListener(editorActionListener);

        DisplayUtil.attachKeyboardHandling(edtCircleName, this);

        // Makes the flipper size itself to the displayed step instead of measuring every step.
        viewFlipper.setMeasureAllChildren(false);

        finalAvatar.setSelectable(false);
        finalAvatar.setImageResource(R.drawable.default_avatar_group);

        listView.setDividerHeight(0);
        // A tap on a row clears the search first. Selecting is refused once the circle would
        // exceed 20 members, while deselecting is never blocked. Example: with memberCount at 20,
        // selecting one more contact would make 21, so a toast is shown instead.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            searchView.setText("");
            if (!contactAdapter.rows.get(position).contact.selected && memberCount + 1 > 20) {
                Toast.makeText(this, getString(R.string.create_circle_maximum_member_reached_message, 20), Toast.LENGTH_SHORT).show();
            } else {
                toggleContact(position);
            }
        });

        // In creation mode advance sets this hint again with the entered name when step two opens.
        searchView.setHint(creationMode ? getString(R.string.invite_member_another, edtCircleName.getText().toString().trim()) : getString(R.string.new_circle_searchview_hint_invite));
        searchView.addTextChangedListener(textWatcher);

        // Looking the headless fragment up by its tag keeps a single instance when the activity is
        // recreated, instead of adding a second one.
        pickPictureFragment = (PickPictureFragment)getSupportFragmentManager().findFragmentByTag("DistinctPickPictureFragmentForAvatar");
        if (pickPictureFragment == null) {
            pickPictureFragment = PickPictureFragment.newInstance();

            getSupportFragmentManager().beginTransaction().add(pickPictureFragment, "DistinctPickPictureFragmentForAvatar").commit();
        }
        pickPictureFragment.avatarMode = true;


        // Only creation mode can pick an avatar, because the picture listener and the avatar click
        // handler are installed only here.
        if (creationMode) {
            pickPictureFragment.listener = new PickPictureFragment.Listener() {
                @Override
                public void onPictureSelected(final Uri imgUri) {
                    // The same bitmap feeds both the step-one avatar and the final avatar, and a
                    // load failure leaves both unchanged.
                    if (imgUri != null) {
                        try {
                            avatarBitmap = BitmapLoader.load(NewCircleActivity.this, imgUri);
                            avatar.setImageBitmap(avatarBitmap);
                            finalAvatar.setImageBitmap(avatarBitmap);

                        } catch (final Exception exception) {
                            d.a.a_2.b(exception, exception.getMessage());
                        }
                    }
                }

                // Runs after Skip or Send has called uploadPicture. On success, circle creation
                // continues with the uploaded image's id as the second parameter.
                @Override
                public void onAvatarUploaded(final ImageModel imageModel, final FamilonetException exception) {
                    dismissLoading();

                    if (exception != null) {
                        new ErrorHandler().handle(NewCircleActivity.this, exception);
                    } else {
                        new CreateCircleTask().execute(new String[]{edtCircleName.getText().toString(), imageModel.getId()});
                    }
                }
            };
            final View.OnClickListener listener = view -> pickPictureFragment.pickPicture();
            avatar.setOnClickListener(listener);
        }

        // Invite mode starts directly on step two and shows the circle's own image when it has
        // one.
        if (!creationMode) {
            viewFlipper.setDisplayedChild(1);

            if (circle != null && !TextUtils.isEmpty(circle.getImg())) {
                finalAvatar.setVisibility(View.VISIBLE);

                ImageUtil.getInstance(this)
                         .loadWithId(circle.getImg())
                         .withDefault(R.drawable.default_avatar_group)
                         .thumbSize()
                         .into(finalAvatar);

            }
        }

        final ActionBar actionBar = getSupportActionBar();
        // The up arrow is shown unless extra-hideupbutton is true.
        if (!getIntent().getBooleanExtra("extra-hideupbutton", false)) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        updateTitle();

        selectedChips = new HashMap<>();
        // Contacts start loading at once in both modes, so the list can fill while the user is
        // still on step one.
        contactLoadTask = ContactLoader.load(this, contactPickerListener);

        // In invite mode the count starts from the members already in the circle plus its outgoing
        // invitations.
        if (circle != null) {
            memberCount = getDataStore().getUsers(circle.getId()).size() + getDataStore().getOutgoingInvitations(circle.getId()).size();
        }
    }

    /**
     * Picks the title for the displayed step. On step one, a user with no circles yet sees the
     * first-circle title, and on step two creation mode shows the entered circle name.
     */
    private void updateTitle() {
        if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_1) {
            if (DataStore.from(getApp()).getCircleList().size() == 0) {
                setTitle(R.string.new_circle_title_first);
            } else {
                setTitle(creationMode ? R.string.new_circle_title_new : R.string.new_circle_title_invite);
            }
        } else if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_2) {
            setTitle(creationMode ? edtCircleName.getText().toString() : getString(R.string.new_circle_title_invite));
        } else if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_3) {
            setTitle(R.string.new_circle_send_invitations_title);
        }
    }

    /**
     * Checks the name only in creation mode, so invite mode always passes. The trimmed name must
     * hold 1 to 25 characters. Example: "  Family  " passes as 6 characters, while a 26-character
     * name gets the max-length error.
     */
    private boolean validateName() {
        if (creationMode) {
            final String circleName = edtCircleName.getText().toString().trim();
            if (TextUtils.isEmpty(circleName)) {
                edtCircleName.setError(getString(R.string.new_circle_title_error_msg));
                return false;
            }
            if (circleName.length() > 25) {
                edtCircleName.setError(getString(R.string.new_circle_title_max_length_error_msg, 25));
                return false;
            }
        }

        return true;
    }

    /**
     * Flips one row's selection and keeps adapter.selectedIds, selectedChips and memberCount in
     * step with it. position must index contactAdapter.rows, so the contacts must already be
     * loaded.
     */
    private void toggleContact(final int position) {
        final ContactAdapter adapter = contactAdapter;
        final Contact contact = adapter.rows.get(position).contact;

        contact.selected = !contact.selected;
        final boolean selected = contact.selected;
        if (selected) {
            adapter.selectedIds.add(Long.valueOf(adapter.rows.get(position).contact.id));
        } else {
            adapter.selectedIds.remove(Long.valueOf(adapter.rows.get(position).contact.id));
        }
        adapter.notifyDataSetChanged();

        final Contact rowContact = contactAdapter.getRow(position).contact;
        final ContactChip existingChip = selectedChips.get(rowContact.id);

        // A selection adds a new chip and a deselection removes the stored one. Both paths change
        // memberCount by exactly one.
        if (selected) {
            final ContactChip contactChip = new ContactChip(NewCircleActivity.this);
            contactChip.setContact(rowContact);
            contactChip.setOnClickListener(chipClickListener);
            selectedChips.put(rowContact.id, contactChip);
            flowLayout.addView(contactChip);
            memberCount++;
        } else {
            flowLayout.removeView(existingChip);
            selectedChips.remove(Long.valueOf(rowContact.id));
            memberCount--;
        }

        // The menu depends on whether any contact is selected, so it is prepared again.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.new_circle, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Skip shows only on step two in creation mode with nothing selected. Next shows on step one,
     * or on step two once something is selected, because && binds tighter than ||. Send shows only
     * on step three, and add-contact only on step two after loading has finished.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final boolean hasSelectedContacts = contactAdapter != null && !contactAdapter.selectedIds.isEmpty();

        menu.findItem(R.id.menu_skip).setVisible(!hasSelectedContacts && creationMode && viewFlipper.getCurrentView().getId() == R.id.new_circle_view_2);
        menu.findItem(R.id.menu_next).setVisible(viewFlipper.getCurrentView().getId() == R.id.new_circle_view_1 || viewFlipper.getCurrentView().getId() == R.id.new_circle_view_2 && hasSelectedContacts);
        menu.findItem(R.id.menu_send).setVisible(viewFlipper.getCurrentView().getId() == R.id.new_circle_view_3);

        final MenuItem addContact = menu.findItem(R.id.menu_add_contact);
        addContact.setVisible(contactLoadTask == null && viewFlipper.getCurrentView().getId() == R.id.new_circle_view_2);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {

            case android.R.id.home: {
                goBack();
                handled = true;
                break;
            }

            case R.id.menu_next: {
                if (validateName()) {
                    advance();
                }

                handled = true;
                break;
            }
            // Skip creates the circle with nothing to invite: buildInvitations reads the
            // step-three views, and goBack removes them whenever step three is left. With an
            // avatar, the upload callback starts the task instead.
            case R.id.menu_skip: {
                if (!submitting) {
                    if (avatarBitmap != null) {
                        pickPictureFragment.uploadPicture(null);
                    } else {
                        new CreateCircleTask().execute(new String[]{edtCircleName.getText().toString(), null});
                    }
                }

                handled = true;
                break;
            }
            // Opens the system contact editor and asks it to close after saving. Request code 100
            // routes the result to onActivityResult.
            case R.id.menu_add_contact: {

                final Intent intentAddContact = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                intentAddContact.putExtra("finishActivityOnSaveCompleted", true);
                startActivityForResult(intentAddContact, 100);

                handled = true;
                break;
            }
            case R.id.menu_send: {
                advance();

                handled = true;
                break;
            }
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * After a contact was added, the chips are dropped and memberCount is lowered by their number.
     * The earlier selection plus the new contact's id, the last segment of the returned URI, are
     * queued so the reload reselects them. Example: memberCount 4 with 3 chips drops to 1 and
     * returns to 5 once four contacts are reselected.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {

            try {
                memberCount -= selectedChips.size();
                selectedChips.clear();
                flowLayout.removeAllViews();
                pendingContactIds.clear();
                pendingContactIds.addAll(contactAdapter.selectedIds);
                pendingContactIds.add(Long.valueOf(data.getData().getLastPathSegment()));
            } catch (final Exception ignore) {
            }

            // If the block above throws, for example on a result without data, its remaining steps
            // are skipped, but the reload here still runs.
            contactLoadTask = ContactLoader.load(this, contactPickerListener);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Direction 1 moves forward, with the new step sliding in from the right; any other value
     * slides backward.
     */
    private void setFlipAnimation(final int direction) {
        final int inAnim = direction == 1 ? R.anim.slide_in_right : android.R.anim.slide_in_left;
        final int outAnim = direction == 1 ? R.anim.slide_out_left : android.R.anim.slide_out_right;

        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(viewFlipper.getContext(), inAnim));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(viewFlipper.getContext(), outAnim));
    }

    @Override
    protected void onDestroy() {
        // Stops a contact load that is still running, and drops the reference in either case.
        super.onDestroy();

        if (contactLoadTask != null) {
            contactLoadTask.cancel(true);
        }

        contactLoadTask = null;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Steps back one page where it can: from step two to step one in creation mode, and from step
     * three to step two. Otherwise it leaves the flow. With no circles yet it opens the home
     * screen without finishing; with circles it finishes with RESULT_CANCELED. It always returns
     * true.
     */
    private boolean goBack() {
        if (creationMode && viewFlipper.getCurrentView().getId() == R.id.new_circle_view_2) {

            setFlipAnimation(-1);
            viewFlipper.setDisplayedChild(0);

            supportInvalidateOptionsMenu();
            updateTitle();

            return true;
        }

        if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_3) {
            // The invitation views are removed because buildInvitationViews appends to this
            // container, so keeping them would duplicate entries on the next advance.
            invitationContainer.removeAllViews();
            setFlipAnimation(-1);
            viewFlipper.setDisplayedChild(1);

            supportInvalidateOptionsMenu();
            updateTitle();

            return true;
        }

        if (DataStore.from(getApp()).getCircleList().size() == 0) {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }

        return true;
    }

    /**
     * Moves one step forward, and on step three validates and submits. Hiding the keyboard is
     * posted to the handler, so it runs after the current event has been handled.
     */
    private void advance() {
        // hide the soft keyboard once the current step is left
        new Handler().postDelayed(() -> ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS), 0);

        if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_1) {
            setFlipAnimation(1);
            viewFlipper.setDisplayedChild(1);
            searchView.setHint(getString(R.string.invite_member_another, edtCircleName.getText().toString().trim()));

            // track circle created with 0 connections -> Group created event
            final AnalyticsTracker analyticsTracker = AnalyticsTracker.from(this);
            try {
                final JSONObject jsonObject = new JSONObject();
                // Total connections leave out the current user; for example, 5 stored users are
                // reported as 4.
                jsonObject.put("Connection count total", analyticsTracker.dataStore.getAllUsers().size() - 1);
                jsonObject.put("Connection count group", 0);
                analyticsTracker.track("Group created", jsonObject);

                analyticsTracker.identify(analyticsTracker.dataStore.getCurrentUser());

            } catch (JSONException e) {
                d.a.a_2.c(e, "Unable to add properties to JSONObject");
            }
        } else if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_2) {
            setFlipAnimation(1);
            viewFlipper.setDisplayedChild(2);

            buildInvitationViews();
        } else if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_3) {
            // Every view is re-resolved even after one has failed, because the assignments run
            // before the checks. A view is invalid when mail is enabled but resolves to nothing,
            // or when its phone field has text that resolves to nothing; an empty phone field is
            // accepted.
            boolean allInputValid = true;

            final int childCount = invitationContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final InvitationView invitationView = (InvitationView)invitationContainer.getChildAt(i);
                if (invitationView.mailEnabled) {
                    invitationView.mailInfo = invitationView.resolveInfo(invitationView.mailField, false);
                }
                invitationView.phoneInfo = invitationView.resolveInfo(invitationView.phoneField, true);

                allInputValid = allInputValid && !(invitationView.mailEnabled && invitationView.mailInfo == null) && !(!TextUtils.isEmpty(invitationView.phoneField.getText()) && invitationView.phoneInfo == null);
            }

            // The submitting check prevents a second CreateCircleTask while one is running.
            // Creation mode then follows the same path as Skip, but with the step-three
            // invitations in place.
            if (allInputValid && !submitting) {
                if (creationMode) {
                    if (avatarBitmap != null) {
                        pickPictureFragment.uploadPicture(null);
                    } else {
                        new CreateCircleTask().execute(new String[]{edtCircleName.getText().toString(), null});
                    }
                } else {
                    // The subscription sends each built invitation through the injected invitation
                    // service, passing the SMS checkbox state as the last argument. An error shows
                    // only a toast, while completion dismisses the dialog and finishes with
                    // RESULT_OK.
                    loadingDialog = LoadingDialog.show(this, null);
                    final NewCircleActivity activity = this;
                    rx.Observable.a(buildInvitations(circle))
                              .b(rx.f.e_2.c())
                              .subscribe(model -> activity.invitationServiceProvider.a().sendInvitation(model, null, null, false, activity.chkSendSms.isChecked()),
                                      throwable -> Toast.makeText(activity, R.string.new_circle_invitations_not_sent, Toast.LENGTH_SHORT).show(),
                                      () -> {
                                          activity.dismissLoading();
                                          activity.setResult(RESULT_OK);
                                          activity.finish();
                                      });
                }
            }
        }

        // The title and menu are refreshed even when validation failed and the step did not
        // change.
        updateTitle();

        supportInvalidateOptionsMenu();
    }

    /**
     * Creates one InvitationView per selected chip, in HashMap iteration order, which does not
     * follow the order of selection. A contact's infos are built only while that list is empty, so
     * returning to step three reuses them instead of adding them again.
     */
    private void buildInvitationViews() {
        final PhoneNumberUtil        phoneNumberUtil       = PhoneNumberUtil.getInstance();
        final PhoneNumberRegionModel phoneNumberRegion     = PhoneNumberFormatter.getRegion(this);

        boolean firstView = true;

        for (final ContactChip contactChip : selectedChips.values()) {
            final InvitationView invitationView = new InvitationView(this);
            final Contact contact = contactChip.getContact();

            if (contact.infos.isEmpty()) {
                Contact.Info info;
                for (Contact.PhoneNumber phoneNumber : contact.phones) {
                    try {
                        // A leading 00 is turned into +, so a number written as 0049 30 123 is
                        // handled as +49 30 123. Numbers that fail validation or throw are
                        // skipped. Valid numbers are rewritten in place to E.164 and labelled by
                        // phone type, and any type other than work, mobile or home gets the custom
                        // label.
                        String rawNumber = phoneNumber.value.trim().startsWith("00") ? phoneNumber.value.trim().replaceFirst("00", "+") : phoneNumber.value.trim();
                        final Phonenumber.PhoneNumber phoneProto = phoneNumberUtil.a(rawNumber, phoneNumberRegion.regionCode);
                        if (PhoneNumberFormatter.isValid(phoneNumberUtil.a(phoneProto))) {
                            phoneNumber.value = phoneNumberUtil.format(phoneProto, PhoneNumberUtil.PhoneNumberFormat.E164);
                            Contact.Type type;
                            String label;

                            switch (phoneNumber.type) {
                                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK: {
                                    type = Contact.Type.Phone;
                                    label = phoneNumber.value + " " + getString(R.string.contact_phone_type_work);
                                    break;
                                }

                                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE: {
                                    type = Contact.Type.Phone;
                                    label = phoneNumber.value + " " + getString(R.string.contact_phone_type_mobile);
                                    break;
                                }

                                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME: {
                                    type = Contact.Type.Phone;
                                    label = phoneNumber.value + " " + getString(R.string.contact_phone_type_home);
                                    break;
                                }

                                default: {
                                    type = Contact.Type.Phone;
                                    label = phoneNumber.value + " " + getString(R.string.contact_phone_type_custom);
                                    break;
                                }
                            }

                            info = new Contact.Info(type, phoneNumber.value, label);
                        } else {
                            info = null;
                        }
                    } catch (Exception exception) {
                        info = null;
                        d.a.a_2.b(exception, exception.getMessage());
                    }
                    if (info != null) {
                        contact.infos.add(info);
                    }
                }

                // An e-mail address is kept only when DisplayUtil.isEmail accepts it, and the
                // address serves as its own label.
                for (final String mailAddress : contact.emails) {
                    if (DisplayUtil.isEmail(mailAddress)) {
                        contact.infos.add(new Contact.Info(Contact.Type.Mail, mailAddress, mailAddress));
                    }
                }
            }

            invitationView.setContact(contactChip.getContact());

            // Every view after the first gets a top margin so that consecutive views are spaced
            // apart.
            if (!firstView) {
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_intermediate), 0, 0);
                invitationView.setLayoutParams(layoutParams);
                invitationContainer.addView(invitationView, layoutParams);
            }
            else {
                invitationContainer.addView(invitationView);
            }
            firstView = false;
        }
    }

    /**
     * Turns each step-three view into an InvitationModel sent by the current user. Its phones and
     * e-mails come from the view's active contact infos plus any manually entered mail and phone.
     * Without a current user the result is an empty, unmodifiable list.
     */
    private List<InvitationModel> buildInvitations(final CircleModel circleModel) {
        List<InvitationModel> invitationModels = new ArrayList<>();
        final UserModel fromUser = getDataStore().getCurrentUser();
        if (fromUser != null) {

            for (int i = 0; i < invitationContainer.getChildCount(); i++) {
                final InvitationView invitationView = (InvitationView)invitationContainer.getChildAt(i);

                final List<String> phones = new ArrayList<>();
                final List<String> emails = new ArrayList<>();

                for (final Contact.Info info : invitationView.getActiveContactInformations()) {
                    if (info.type.equals(Contact.Type.Mail)) {
                        emails.add(info.value);
                    } else if (info.type.equals(Contact.Type.Phone)) {
                        phones.add(info.value);
                    }
                }

                if (invitationView.getmMailInformation() != null) {
                    emails.add(invitationView.getmMailInformation().value);
                }

                if (invitationView.getPhoneInformation() != null) {
                    phones.add(invitationView.getPhoneInformation().value);
                }

                final InvitationModel invitation = new InvitationModel(fromUser.getId(),
                        fromUser.getName(),
                        fromUser.getAvatarId(),
                        fromUser.getEmail(),
                        phones.toArray(new String[phones.size()]),
                        emails.toArray(new String[emails.size()]),
                        invitationView.getContact().name,
                        circleModel.getId(),
                        circleModel.getTitle(),
                        circleModel.getImg(),
                        new ArrayList<Others>(),
                        Localytics.getInstallId());

                invitationModels.add(invitation);
            }

            // In invite mode every invitation also lists the circle's existing members, except the
            // current user, and everyone with an outgoing invitation.
            if (!creationMode) {
                final List<Others> others = new ArrayList<>();

                final List<UserModel> users = DataStore.from(this).getUsers(circleModel.getId());
                for (final UserModel user : users) {
                    if (!TextUtils.equals(user.getId(), fromUser.getId())) {
                        others.add(new Others(user.getName()));
                    }
                }

                for (final InvitationModel invitationModel : DataStore.from(this).getOutgoingInvitations(circleModel.getId())) {
                    others.add(new Others(invitationModel.getName()));
                }
                for (final InvitationModel modelInvitation : invitationModels) {
                    modelInvitation.addOther(others);
                }


            }

            // Each invitation also names every other invitee of this batch: inviting A and B gives
            // A the entry B and B the entry A. Models are compared by identity, so two invitees
            // with the same name still list each other.
            for (final InvitationModel modelInvitation1 : invitationModels) {
                for (final InvitationModel modelOther : invitationModels) {
                    if (modelOther != modelInvitation1) {
                        modelInvitation1.addOther(new Others(modelOther.getName()));
                    }
                }
            }
        } else {
            invitationModels = Collections.emptyList();
        }

        return invitationModels;
    }

    /**
     * loadingDialog stays null until it is first shown. That case, like any other failure while
     * dismissing, is ignored.
     */
    final void dismissLoading() {
        try {
            loadingDialog.dismiss();
        } catch (final Exception exception) {
            // ignore
        }
    }

    /**
     * Screen tracking is enabled, with the tracking id derived from this class.
     */
    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public String getTrackingId() {
        return TrackingView.Tracker.getTrackingId(getClass());
    }

    /**
     * Creates the circle in the background and then sends its invitations. The params are the
     * circle name and the uploaded image id, which is null when there is no avatar.
     */
    final class CreateCircleTask extends AsyncTask {
        private FamilonetException error;
        private FamilonetApplication app;
        private boolean allInvitationsSent = true;

        @Override
        protected void onPreExecute() {
            // Set on the UI thread before the work starts, so Skip and Send ignore further taps
            // until onPostExecute resets it.
            submitting = true;

            app = getApp();

            loadingDialog = LoadingDialog.show(NewCircleActivity.this, null);
        }

        @Override
        protected Void doInBackground(final Object[] params) {
            return createCircleAndInvite((String[])params);
        }

        @Override
        protected void onPostExecute(final Object result) {
            // On success the registration preferences are cleared and the activity finishes with
            // RESULT_OK; a partial invitation failure only adds a toast. An error goes to
            // ErrorHandler and leaves the activity open on the current step.
            submitting = false;
            dismissLoading();

            if (error == null) {
                if (!allInvitationsSent) {
                    Toast.makeText(NewCircleActivity.this, R.string.new_circle_invitations_not_sent, Toast.LENGTH_SHORT).show();
                }
                FamilonetRegistrationPreferences.getInstance(app).clear();
                setResult(RESULT_OK);
                finish();
            } else {
                new ErrorHandler().handle(NewCircleActivity.this, error);
            }
        }

        /**
         * If creating or joining the circle throws, that exception is kept as the error and the
         * rest is skipped. After joining, the circle is added to the current user and stored as
         * the active group before the invitations are built from it. Each invitation is sent,
         * tracked and stored on its own, and a failure only clears allInvitationsSent. The web
         * socket service starts once a current user is present.
         */
        private Void createCircleAndInvite(final String... params) {
            try {
                final CircleModel circleModel = app.familonet.createCircle(params[0], params[1]);

                app.familonet.joinCircle(circleModel.getId());

                final UserModel fromUser = getDataStore().getCurrentUser();
                // A missing current user is reported as NoCurrentUserException, and the circle is
                // then neither stored nor set as the active group.
                if (fromUser == null) {
                    error = new FamilonetException.NoCurrentUserException();
                } else {
                    fromUser.addCircle(circleModel.getId());
                    fromUser.store();

                    getDataStore().storeModel(circleModel);
                    getDataStore().setActiveGroup(circleModel);

                    List<InvitationModel> invitationModels = buildInvitations(circleModel);

                    for (final InvitationModel invitation : invitationModels) {
                        try {
                            app.familonet.sendInvitation(invitation, LanguageHelper.getLanguage(), Locale.getDefault().getCountry());
                            InvitationTracker.track(getApp(), invitation);
                            getDataStore().storeModel(invitation);
                            AnalyticsTracker.from(app).trackInvitation(invitation);
                        } catch (FamilonetException exception) {
                            allInvitationsSent = false;
                        }
                    }

                    WebSocketService.start(app);
                }
            } catch (final FamilonetException exception) {
                error = exception;
            }

            return null;
        }
    }
}
