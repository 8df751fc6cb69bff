/*
 * Runs a three-page ViewFlipper flow. The first page names the circle and picks its image, the
 * second chooses contacts or typed phone numbers as chips, and the third edits one invitation
 * entry per chip before sending. The creation-mode flag comes from the launch intent and is forced
 * off by the invite-members deep link. It decides whether the naming page is used, and whether
 * invitations target a freshly built circle model or the existing circle. Selections live in
 * chipsByContact and the adapter's checkedIds, while selectedIds carries ids across contact
 * reloads. goNext and navigateBack switch pages and then refresh the title and the options menu,
 * whose items depend on the visible page and on whether any chip exists.
 */
package net.zalmevex.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import dagger.Lazy;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.api.FamilonetException;
import net.zalmevex.android.common.callbacks.ClickAction;
import net.zalmevex.android.common.callbacks.InvitationHandler;
import net.zalmevex.android.contacts.ContactsProvider;
import net.zalmevex.android.data.CircleRepository;
import net.zalmevex.android.data.InvitationRepository;
import net.zalmevex.android.deeplink.DeepLinkUtils;
import net.zalmevex.android.devs.AppInfo;
import net.zalmevex.android.di.AppComponent;
import net.zalmevex.android.feature.permissions.VerificationSessionManager;
import net.zalmevex.android.image.ImageProvider;
import net.zalmevex.android.image.loader.ImageLoader;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.CircleModelBuilder;
import net.zalmevex.android.model.ImageModel;
import net.zalmevex.android.model.InvitationModel;
import net.zalmevex.android.model.InvitationModelBuilder;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.shiny.Database;
import net.zalmevex.android.tracking.Analytics;
import net.zalmevex.android.tracking.events.CircleEventTracker;
import net.zalmevex.android.ui.ThemeUtils;
import net.zalmevex.android.ui.circle.CircleContact;
import net.zalmevex.android.ui.circle.ContactsAdapter;
import net.zalmevex.android.ui.circle.InvitationView;
import net.zalmevex.android.ui.loading.LoadingDialog;
import net.zalmevex.android.ui.widget.ContactChip;
import net.zalmevex.android.ui.widget.ShowContactsWidget;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;
import net.zalmevex.android.ui.widget.text.SimpleTextWatcher;
import net.zalmevex.android.util.CountryModel;
import net.zalmevex.android.util.MenuUtils;
import net.zalmevex.android.util.PhoneNumberFormatter;
import net.zalmevex.android.util.SettingsStore;
import net.zalmevex.android.util.ViewUtils;

public class NewCircleActivity extends BaseActivity {

  /**
   * Request code for the system contact editor; onActivityResult matches it to pick up the id of
   * the contact the user just saved.
   */
  private static final int REQUEST_CREATE_CONTACT = 100;

  /**
   * Intent key for the creation-mode flag; launchInvite sets it to false, and a missing extra
   * counts as creation mode.
   */
  private static final String EXTRA_CREATION_MODE = "extra_creation_mode";

  /**
   * Injected fields are filled by the application component in onCreate, so nothing may read them
   * before that call.
   */
  @Inject Lazy<Analytics> trackerProvider;
  @Inject Lazy<CircleEventTracker> trackingEventProvider;
  @Inject Lazy<InvitationRepository> invitationRepository;
  @Inject Lazy<CircleRepository> circleRepository;

  @Inject AppInfo deviceInfo;
  @Inject DataStore dataStore;
  @Inject ImageProvider imageProvider;
  @Inject Database database;
  @Inject ImageLoader imageLoader;
  @Inject VerificationSessionManager permissionChecker;
  @Inject PhoneNumberUtil phoneNumberUtil;
  @Inject SettingsStore contactHelper;
  @Inject ContactsProvider contactSource;
  @Inject Scheduler uiScheduler;
  @Inject Scheduler ioScheduler;

  /**
   * Bound views are assigned by NewCircleActivity_ViewBinding during ButterKnife.bind, which
   * requires each id to be present in new_circle_activity.
   */
  @BindView EditText edtCircleName;
  @BindView CheckBox chkSendSms;
  @BindView ViewFlipper viewFlipper;
  @BindView ListView listView;
  @BindView RoundImageView avatar;
  @BindView RoundImageView finalAvatar;
  @BindView ShowContactsWidget allowContactsContainer;
  @BindView TextView finalName;
  @BindView EditText searchView;
  @BindView Button phoneNumberAdd;
  @BindView ViewGroup invitationContainer;
  @BindView ViewGroup flowLayout;

  /**
   * Contact ids waiting to be re-checked after the next contact load. clearSelection and
   * onActivityResult fill it, and loadContacts empties it once the ids have been re-applied.
   */
  private final List<Long> selectedIds = new ArrayList<>();

  /**
   * Chip views keyed by contact id, or by the phone number's hashCode for typed numbers; its size
   * decides whether Skip or Next is offered on the contact page.
   */
  Map<Long, ContactChip> chipsByContact;
  ContactsAdapter contactAdapter;
  /**
   * True while a new circle is being made (naming page used, name validated); false when inviting
   * into the circle held in the circle field.
   */
  boolean creationMode = true;
  /**
   * Starts at 1 and moves up or down by one for each chip added or removed; for an existing circle
   * onCreate replaces the start value with its member and invitation counts.
   */
  int memberCount = 1;

  /**
   * Every subscription this screen starts is handed to this container.
   */
  final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Target circle in invite mode; stays null in creation mode, where createCircle builds its own
   * model instead.
   */
  private CircleModel circle;
  /**
   * Image chosen through the avatar picker; its id becomes the new circle's image, or null is
   * passed when nothing was picked.
   */
  ImageModel circleImage;

  /**
   * The order of steps matters. The layout must be set, then injection and binding run, before any
   * field is touched. creationMode and circle must be settled before the search hint, starting
   * page and title are chosen from them.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.new_circle_activity);
    FamilonetApplication.from(this).component.inject(this);
    ButterKnife.bind(this);
    Intent intent = getIntent();
    // Defaults to true, so a plain launch without the extra creates a new circle.
    creationMode = intent.getBooleanExtra(EXTRA_CREATION_MODE, true);
    // The invite-members deep link wins over the extra and targets the currently active group.
    if (DeepLinkUtils.isDeepLink(intent, "invitemembers")) {
      creationMode = false;
      circle = dataStore.getActiveGroup();
    }
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    ViewUtils.applyWindowStyle(this);
    // An explicit circle id, as launchInvite sends, replaces the deep-link circle; the id is
    // ignored in creation mode.
    if (!creationMode && intent.hasExtra("circle_id_extra")) {
      String circleId = intent.getStringExtra("circle_id_extra");
      circle = dataStore.getModel(circleId, CircleModel.class);
    }
    // The SMS checkbox only shows when the device reports it can send SMS.
    chkSendSms.setVisibility(deviceInfo.canSendSms() ? View.VISIBLE : View.GONE);
    edtCircleName.addTextChangedListener(new SimpleTextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        supportInvalidateOptionsMenu();
      }
    });
    // Pressing Next on the keyboard advances only once the name passes isNameValid.
    edtCircleName.setOnEditorActionListener((view, actionId, keyEvent) -> onNameEditorAction(actionId));
    ViewUtils.showKeyboard(edtCircleName, this);
    // With measuring of all children off, the flipper sizes itself from the shown page rather than
    // the largest one.
    viewFlipper.setMeasureAllChildren(false);
    listView.setDividerHeight(0);
    listView.setOnItemClickListener((adapterView, view, position, id) -> toggleContact(position));
    searchView.setHint(creationMode
        ? R.string.invite_member_another
        : R.string.new_circle_searchview_hint_invite);
    // Each edit filters the contact list. When the text parses as a phone number, the add button
    // appears and keeps that number in its tag, where onAddClicked reads it.
    searchView.addTextChangedListener(new SimpleTextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        if (contactAdapter != null) contactAdapter.getFilter().filter(s);
        String phoneNumber = PhoneNumberFormatter.parsePhoneNumber(NewCircleActivity.this, s.toString());
        if (phoneNumber != null) {
          phoneNumberAdd.setVisibility(View.VISIBLE);
          phoneNumberAdd.setTag(phoneNumber);
        } else {
          phoneNumberAdd.setVisibility(View.GONE);
        }
      }
    });
    // Only a new circle gets a picker on its avatar; the chosen image arrives through
    // subscribeImage.
    if (creationMode) {
      avatar.setOnClickListener(view -> subscribeImage(imageProvider.pickImage(this)));
    }
    // Invite mode skips the naming page and opens on the contact page; the existing circle's image
    // goes onto the final page.
    if (!creationMode) {
      viewFlipper.setDisplayedChild(1);
      if (circle != null) {
        imageLoader.load(circle).into(finalAvatar);
      }
    }
    ActionBar actionBar = getSupportActionBar();
    // The action bar call below runs only when this extra is absent or false.
    boolean hideUpButton = getIntent().getBooleanExtra("extra-hideupbutton", false);
    if (!hideUpButton) {
      actionBar.a(true);
    }
    updateTitle();
    // Must exist before loadContacts and before onPrepareOptionsMenu first reads its size.
    chipsByContact = new HashMap<>();
    loadContacts();
    // For an existing circle the count is users plus outgoing invitations, so 3 users and 2
    // invitations give 5.
    if (circle != null) {
      memberCount = dataStore.getUsers(circle.getId()).size()
          + dataStore.getOutgoingInvitations(circle.getId()).size();
    }
    // The permission button reloads in both the success and error callback, so loadContacts
    // re-checks the real permission state either way.
    allowContactsContainer.setButtonClickListener(() -> disposables.a(permissionChecker.requestContactsPermission()
        .a(uiScheduler)
        .a(this::loadContacts, error -> loadContacts())));
  }

  /**
   * With contacts permission, hides the prompt and swaps in a fresh adapter built from the loaded
   * contacts. Without it, shows the prompt and leaves the list untouched. Load errors are ignored,
   * keeping whatever list was shown.
   */
  final void loadContacts() {
    if (permissionChecker.hasContactsPermission()) {
      allowContactsContainer.setVisibility(View.GONE);
      disposables.a(contactSource.getContacts()
          .a(uiScheduler).a(contacts -> {
            supportInvalidateOptionsMenu();
            // Must run while the old adapter is still set, because clearSelection reads its
            // checkedIds to move chips into selectedIds.
            clearSelection();
            contactAdapter = new ContactsAdapter(this, contacts);
            listView.setAdapter(contactAdapter);
            List<ContactsAdapter.ContactItem> items = contactAdapter.items;
            // Re-select contacts that were selected before the list was reloaded.
            for (int i = 0; i < items.size(); i++) {
              if (selectedIds.contains(items.get(i).contact.id)) {
                toggleContact(i);
              }
            }
            // Emptied after re-applying so the same ids are not re-checked on a later reload; ids
            // missing from the new list are simply dropped here.
            selectedIds.clear();
          }, error -> { }));
    } else {
      allowContactsContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * On returning to the contact page, the selection is parked in selectedIds and the list
   * reloaded, so contact changes made elsewhere appear with the selection kept.
   */
  @Override protected void onResume() {
    super.onResume();
    if (viewFlipper != null && viewFlipper.getCurrentView().getId() == R.id.new_circle_view_2) {
      clearSelection();
      loadContacts();
    }
  }

  /**
   * Title follows the visible page. The naming page gets the first-circle title when the user has
   * no circles yet. The contact page shows the typed name in creation mode, and the invitation
   * page gets the send title.
   */
  private void updateTitle() {
    if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_1) {
      if (dataStore.getCircleList().size() == 0) {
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
   * Returns false so the keyboard's own handling of the action still runs after a possible page
   * change.
   */
  final boolean onNameEditorAction(int actionId) {
    if (actionId == EditorInfo.IME_ACTION_NEXT && isNameValid()) {
      goNext();
    }
    return false;
  }

  /**
   * Adds a chip for the number typed into the search field; the view binding wires the add button
   * to this method. The chip key is the number's hashCode, so adding the same number twice
   * replaces the earlier map entry.
   */
  @OnClick void onAddClicked() {
    String phoneNumber = (String) phoneNumberAdd.getTag();
    phoneNumberAdd.setTag(null);
    // Clearing the search text re-runs the search watcher, which resets the list filter.
    searchView.setText(null);
    long id = phoneNumber.hashCode();
    ContactChip contactChip = new ContactChip(this);
    contactChip.phoneNumber = phoneNumber;
    contactChip.text.setText(phoneNumber);
    new ImageLoader(contactChip.getContext()).load(phoneNumber).display(contactChip.image);
    // Typed numbers have no list row to uncheck, so dismissing only drops the chip from map and
    // layout and lowers memberCount.
    contactChip.dismiss.setOnClickListener(view -> {
      chipsByContact.remove(id);
      flowLayout.removeView(contactChip);
      memberCount--;
      supportInvalidateOptionsMenu();
    });
    chipsByContact.put(id, contactChip);
    flowLayout.addView(contactChip);
    memberCount++;
    supportInvalidateOptionsMenu();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.new_circle, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Skip shows only on the contact page of a new circle with no chips. Next shows on the naming
   * page, or on the contact page once a chip exists. Send and Add Contact show on the invitation
   * and contact pages respectively. For example, creation mode on the contact page with zero chips
   * shows Skip and Add Contact but not Next.
   */
  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    boolean hasselection = chipsByContact.size() > 0;
    menu.findItem(R.id.menu_skip)
        .setVisible(!hasselection && creationMode && viewFlipper.getCurrentView().getId() == R.id.new_circle_view_2);
    menu.findItem(R.id.menu_next)
        .setVisible(viewFlipper.getCurrentView().getId() == R.id.new_circle_view_1
            || (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_2 && hasselection));
    menu.findItem(R.id.menu_send).setVisible(viewFlipper.getCurrentView().getId() == R.id.new_circle_view_3);
    menu.findItem(R.id.menu_add_contact).setVisible(viewFlipper.getCurrentView().getId() == R.id.new_circle_view_2);
    MenuUtils.tintMenuItems(this, menu, R.id.menu_skip, R.id.menu_next, R.id.menu_send, R.id.menu_add_contact);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_skip:
        // Skip creates the circle with no invitations, since the invitation container is empty
        // until the invitation page has been built.
        createCircleWhenPermitted(edtCircleName.getText().toString(),
            circleImage != null ? circleImage.id() : null);
        return true;
      case R.id.menu_next:
        // The name is checked only in creation mode; isNameValid returns true otherwise.
        if (isNameValid()) goNext();
        return true;
      case R.id.menu_send:
        // On the invitation page goNext validates every entry before anything is sent.
        goNext();
        return true;
      case R.id.menu_add_contact:
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        // This extra asks the contacts editor to return here after saving instead of staying open.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        startActivityForResult(intent, REQUEST_CREATE_CONTACT);
        return true;
      case android.R.id.home:
        return navigateBack();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CREATE_CONTACT && resultCode == RESULT_OK) {
      clearSelection();
      // The saved contact's id is the last path segment of the returned URI; a URI ending in /42
      // queues id 42, and the reload then checks that contact next to the existing selection.
      selectedIds.add(Long.valueOf(data.getData().getLastPathSegment()));
      loadContacts();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Chips of checked contacts are dropped, but their ids move into selectedIds so the next
   * loadContacts restores them.
   */
  private void clearSelection() {
    // Nothing to move before the first contact load has created an adapter.
    if (contactAdapter == null) return;
    for (Long id : contactAdapter.checkedIds) {
      ContactChip chip = chipsByContact.remove(id);
      if (chip != null) flowLayout.removeView(chip);
      // Ids already queued are skipped, so calling this twice before a reload adds no duplicates.
      if (!selectedIds.contains(id)) selectedIds.add(id);
    }
  }

  /**
   * direction 1 slides the next page in from the right; any other value, such as -1 when going
   * back, slides in from the left.
   */
  private void setFlipAnimation(int direction) {
    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(viewFlipper.getContext(),
        direction == 1 ? R.anim.slide_in_right : android.R.anim.slide_in_left));
    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(viewFlipper.getContext(),
        direction == 1 ? R.anim.slide_out_left : android.R.anim.slide_out_right));
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    disposables.c();
    disposables.c();
  }

  /**
   * Back goes through navigateBack so it steps to the previous page instead of closing; super is
   * not called, hence the lint suppression.
   */
  @SuppressLint("MissingSuperCall") @Override public void onBackPressed() {
    navigateBack();
  }

  /**
   * Steps back one page. In creation mode the contact page returns to naming; the invitation page
   * returns to contacts after its entries are discarded; any other case cancels and finishes.
   * Inviting into an existing circle from the contact page therefore closes the screen. Returns
   * true so the Up item counts as handled.
   */
  private boolean navigateBack() {
    if (creationMode && viewFlipper.getCurrentView().getId() == R.id.new_circle_view_2) {
      setFlipAnimation(-1);
      viewFlipper.setDisplayedChild(0);
      supportInvalidateOptionsMenu();
      updateTitle();
    } else if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_3) {
      // Removing the entries lets buildInvitationViews start from an empty container on the next
      // forward step.
      invitationContainer.removeAllViews();
      setFlipAnimation(-1);
      viewFlipper.setDisplayedChild(1);
      supportInvalidateOptionsMenu();
      updateTitle();
    } else {
      setResult(RESULT_CANCELED);
      finish();
    }
    return true;
  }

  /**
   * Advances from the visible page. The keyboard is hidden in a posted task, so the hiding runs
   * after the current event has been handled.
   */
  private void goNext() {
    new Handler().postDelayed(() -> {
      View focused = getCurrentFocus();
      if (focused != null) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(focused.getWindowToken(), 0);
      }
    }, 0L);
    if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_1) {
      setFlipAnimation(1);
      viewFlipper.setDisplayedChild(1);
      trackerProvider.get().trackInviteMembersShown();
    } else if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_2) {
      setFlipAnimation(1);
      viewFlipper.setDisplayedChild(2);
      // Invitation views are rebuilt from the current chips each time the invitation page is
      // entered.
      buildInvitationViews();
    } else if (viewFlipper.getCurrentView().getId() == R.id.new_circle_view_3) {
      // Every invitation entry has to hold a valid phone number or e-mail before sending.
      boolean valid = true;
      for (int i = 0; i < invitationContainer.getChildCount(); i++) {
        View child = invitationContainer.getChildAt(i);
        if (child instanceof InvitationView) {
          InvitationView invitationView = (InvitationView) child;
          // A shown phone field must hold a valid number, and a non-empty mail field must hold a
          // valid address; a blank mail field is accepted. For example, a valid phone with blank
          // mail passes, while mail text that fails validation blocks sending. The validated
          // values stay on the view for invitationsFor.
          boolean isVisible = invitationView.edtPhone.getVisibility() == View.VISIBLE;
          if (isVisible) invitationView.phoneNumber = invitationView.validateInput(invitationView.edtPhone, false);
          invitationView.email = invitationView.validateInput(invitationView.edtMail, true);
          valid &= !(isVisible && invitationView.phoneNumber == null);
          valid &= !(!TextUtils.isEmpty(invitationView.edtMail.getText()) && invitationView.email == null);
        }
      }
      if (valid) {
        if (creationMode) {
          createCircleWhenPermitted(edtCircleName.getText().toString(),
              circleImage != null ? circleImage.id() : null);
        } else {
          // The loading dialog stays up until inviteMembers reports back; both permission
          // callbacks continue with the same invitation step.
          LoadingDialog loadingDialog = LoadingDialog.show(this);
          CircleModel circle = this.circle;
          ClickAction dismissDialog = () -> loadingDialog.dismiss();
          InvitationHandler<FamilonetException> errorHandler = exception -> loadingDialog.dismiss();
          disposables.a(permissionChecker.requestRequiredPermissions().a(uiScheduler).a(
              () -> inviteMembers(circle, dismissDialog, errorHandler),
              throwable -> inviteMembers(circle, dismissDialog, errorHandler)));
        }
      }
    }
    // Runs after every branch so title and menu match whichever page is now shown.
    updateTitle();
    supportInvalidateOptionsMenu();
  }

  /**
   * Adds a divider and an InvitationView for each chip, in HashMap iteration order rather than
   * selection order. List contacts get their phone numbers formatted for the device's country
   * first; typed numbers are set directly.
   */
  private void buildInvitationViews() {
    finalName.setText(edtCircleName.getText());
    final CountryModel countryModel = PhoneNumberFormatter.getCountry(NewCircleActivity.this);
    for (ContactChip contactChip : chipsByContact.values()) {
      CircleContact circleContact = contactChip.getContact();
      invitationContainer.addView(getLayoutInflater()
          .inflate(R.layout.list_divider_item, invitationContainer, false));
      InvitationView invitationView = new InvitationView(this);
      if (circleContact != null) {
        circleContact.formatPhoneNumbers(phoneNumberUtil, countryModel, NewCircleActivity.this);
        invitationView.setContact(circleContact);
      } else {
        invitationView.setPhoneNumber(contactChip.getPhoneNumber());
      }
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_intermediate), 0,
          0);
      invitationView.setLayoutParams(params);
      invitationContainer.addView(invitationView, params);
    }
  }

  /**
   * Success dismisses the dialog and finishes the screen; an error only dismisses it, leaving the
   * user on the invitation page.
   */
  final Disposable inviteMembers(CircleModel circle, ClickAction dismissDialog,
      InvitationHandler<FamilonetException> errorHandler) {
    return invitationsFor(circle).a(invitationModels -> {
      dismissDialog.onClick();
      finish();
    }, error -> dismissDialog.onClick());
  }

  /**
   * The callable walks the invitation views and makes one sms invitation per validated phone
   * number and one mail invitation per validated email. An entry with both therefore yields two
   * invitations, and an entry with neither yields none. Each carries the circle id, the current
   * user as inviter and the default locale's three-letter language code.
   */
  private io.reactivex.q<List<InvitationModel>> invitationsFor(CircleModel circleModel) {
    return io.reactivex.q.a(() -> {
      // Taken once so every invitation of one send shares the same creation time.
      long now = System.currentTimeMillis();
      List<InvitationModel> invitations = new ArrayList<>();
      for (int i = 0; i < invitationContainer.getChildCount(); i++) {
        View child = invitationContainer.getChildAt(i);
        if (child instanceof InvitationView) {
          InvitationView invitationView = (InvitationView) child;
          if (invitationView.phoneNumber != null) {
            InvitationModel invitation = new InvitationModelBuilder().setCircleId(circleModel.getId())
                .setInvitationType("sms")
                .setCreatedAt(now)
                .setInvitedBy(dataStore.getMe().getId())
                .setTextLocale(Locale.getDefault().getISO3Language())
                .setArgument(invitationView.phoneNumber)
                .build();
            invitations.add(invitation);
          }
          if (invitationView.email != null) {
            InvitationModel invitation = new InvitationModelBuilder().setCircleId(circleModel.getId())
                .setInvitationType("mail")
                .setCreatedAt(now)
                .setInvitedBy(dataStore.getMe().getId())
                .setTextLocale(Locale.getDefault().getISO3Language())
                .setArgument(invitationView.email)
                .build();
            invitations.add(invitation);
          }
        }
      }
      return invitations;
    }).b(ioScheduler);
  }

  /**
   * Requests the required permissions and creates the circle whichever way the request ends.
   */
  private void createCircleWhenPermitted(String title, String imageId) {
    disposables.a(permissionChecker.requestRequiredPermissions().a(uiScheduler)
        .a(() -> createCircle(title, imageId), throwable -> createCircle(title, imageId)));
  }

  /**
   * Builds a circle model from the title and image id, then collects the invitations for it.
   * Success closes the dialog and the screen, while an error only closes the dialog.
   */
  final void createCircle(String title, String imageId) {
    LoadingDialog loadingDialog = LoadingDialog.show(this);
    CircleModel group = new CircleModelBuilder().setTitle(title).setImg(imageId).build();
    disposables.a(invitationsFor(group).a(uiScheduler).a(invitationModels -> {
      loadingDialog.dismiss();
      finish();
    }, error -> loadingDialog.dismiss()));
  }

  /**
   * Trims the name, then rejects it when empty or longer than 25 characters, putting an error on
   * the field. So 25 characters pass, 26 fail, and only spaces count as empty. Outside creation
   * mode it always returns true.
   */
  private boolean isNameValid() {
    if (creationMode) {
      String text = edtCircleName.getText().toString().trim();
      if (TextUtils.isEmpty(text)) {
        edtCircleName.setError(getString(R.string.new_circle_title_error_msg));
        return false;
      } else if (text.length() > 25) {
        edtCircleName.setError(getString(R.string.new_circle_title_max_length_error_msg));
        return false;
      }
    }
    return true;
  }

  /**
   * Flips the selection of the contact at a list position, keeps checkedIds in step, then adds or
   * removes its chip. Row taps, chip dismissal and loadContacts' restore all come through here, so
   * every path updates the same state.
   */
  final void toggleContact(int position) {
    ContactsAdapter adapter = contactAdapter;
    boolean checked = adapter.items.get(position).contact.toggleSelected();
    if (checked) {
      adapter.checkedIds.add(Long.valueOf(adapter.items.get(position).contact.id));
    } else {
      adapter.checkedIds.remove(Long.valueOf(adapter.items.get(position).contact.id));
    }
    adapter.notifyDataSetChanged();
    CircleContact contact = contactAdapter.getContactItem(position).contact;
    ContactChip contactChip = chipsByContact.get(contact.id);
    if (checked) {
      ContactChip newChip = new ContactChip(this);
      newChip.contact = contact;
      newChip.text.setText(contact.name);
      new ImageLoader(newChip.getContext()).load(contact).display(newChip.image);
      newChip.dismiss.setOnClickListener(view -> {
        // Dismissing a chip deselects its contact in the list.
        List<ContactsAdapter.ContactItem> items = contactAdapter.items;
        for (int i = 0; i < items.size(); i++) {
          // Matches by id rather than keeping the position, because positions change whenever the
          // list is reloaded.
          if (items.get(i).contact.id == contact.id) {
            toggleContact(i);
            break;
          }
        }
      });
      chipsByContact.put(contact.id, newChip);
      flowLayout.addView(newChip);
      memberCount++;
    } else {
      // Unchecking removes the chip stored earlier for this contact id.
      flowLayout.removeView(contactChip);
      chipsByContact.remove(Long.valueOf(contact.id));
      memberCount--;
    }
    supportInvalidateOptionsMenu();
  }

  /**
   * Stores the picked image for the new circle and shows it on the avatar; errors are ignored,
   * keeping any earlier choice.
   */
  final void subscribeImage(io.reactivex.q<ImageModel> imageSource) {
    disposables.a(imageSource.a(uiScheduler).a(imageModel -> {
      circleImage = imageModel;
      imageLoader.load(imageModel).into(avatar);
    }, error -> { }));
  }

  /**
   * Starts invite mode for an existing circle unless the circle is full. When its user count has
   * reached the remote maximum, only an alert appears; with a maximum of 10 and 10 users the
   * screen is not opened.
   */
  public static void launchInvite(Activity activity, String circleId, int requestCode) {
    AppComponent component = FamilonetApplication.from(activity).component;
    int maxGroupMemberCount = component.remoteConfig().getFeatureFlags().maxGroupMemberCount();
    // Only current users count toward the limit here; outgoing invitations do not.
    int memberCount = component.dataStore().getUsers(circleId).size();
    if (memberCount >= maxGroupMemberCount) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity, ThemeUtils.dialogTheme());
      builder.setTitle(R.string.attention);
      builder.setMessage(activity.getString(R.string.invite_member_maximum_reached_message,
          String.valueOf(maxGroupMemberCount)));
      builder.setNeutralButton(android.R.string.ok, null);
      builder.create().show();
    } else {
      Intent intent = new Intent(activity, NewCircleActivity.class);
      intent.putExtra(EXTRA_CREATION_MODE, false);
      intent.putExtra("circle_id_extra", circleId);
      activity.startActivityForResult(intent, requestCode);
    }
  }
}
