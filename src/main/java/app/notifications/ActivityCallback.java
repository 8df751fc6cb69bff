/*
 * Account-refresh callback shared by several screens, where an integer kind picks both the screen
 * type held in target and the reaction to the result. onSuccess reloads that screen's data for
 * each kind, while onError acts only for kind 4, the group screen, and ignores failures for every
 * other kind. For kind 4 both paths stop the group and places refresh spinners and reload groups.
 * Success also updates the menu and chat badge, may open a contact dialog for a returned user id,
 * and ends with finishRefresh.
 */
package app.notifications;

import account.AccountRefreshCallback;

import app.activities.listeners.BaseActivity;

import app.listeners.ClickDispatcher;

import app.places.ItemClickListener;

import app.zalmevex.map.GroupListFragment;
import app.zalmevex.map.UserProfileFragment;

import app.album.AlbumAdapter;

import app.logging.Logger2;

import group.GroupPagerAdapter;

import images.AvatarLoader;

import dialogs.LoadingDialog;

import errors.ErrorDialogs;

import graphics.InitialsAvatarSource;

import widgets.RefreshLayout;

import com.google.firebase.storage.d_2;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.activities.AlbumActivity;
import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.activities.MyProfileActivity;
import net.zalmevex.android.activities.ProfileActivity;
import net.zalmevex.android.api.FamilonetException;
import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity;
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;
import net.zalmevex.android.group.detail.GroupDetailsActivity;
import net.zalmevex.android.model.UserModel;

public final class ActivityCallback
        extends AccountRefreshCallback {
    /**
     * Selects the screen: 0 notification center, 1 place settings, 2 group details, 3 album, 4
     * group, 5 my profile; onSuccess treats any other value as the profile screen.
     */
    public final int kind;
    /**
     * Cast to the screen class that matches kind on every callback, so a mismatched pair throws
     * ClassCastException; for kind 1 it holds a WeakReference.
     */
    public final Object target;

    /**
     * Stores the activity directly, so kind 1 must come from the other constructor, because
     * onSuccess unwraps a WeakReference for that kind.
     */
    public ActivityCallback(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.target = baseActivity;
    }

    public ActivityCallback(PlaceSettingsActivity placeSettingsActivity) {
        this.kind = 1;
        // A weak reference, so a pending refresh does not keep the settings screen alive; once the
        // screen is collected, onSuccess does nothing.
        this.target = new WeakReference<>(placeSettingsActivity);
    }

    @Override
    public void onError(FamilonetException familonetException) {
        // Kind 4 is the only case that leaves the switch; every other kind returns at once.
        switch (this.kind) {
            default:
                return;
            case 4:
        }
        Logger2.debug("[FO] MainRefreshedAccountReceiver onError");
        GroupActivity groupActivity = (GroupActivity) this.target;
        // Menu and progress are reset before the error dialog opens, so the screen no longer shows
        // a refresh in progress.
        groupActivity.supportInvalidateOptionsMenu();
        groupActivity.updateAuthProgress(false);
        ErrorDialogs.show(groupActivity, familonetException);
        GroupPagerAdapter groupPagerAdapter = groupActivity.pagerAdapter;
        GroupListFragment groupListFragment = groupPagerAdapter.getListFragment();
        RefreshLayout refreshLayout = groupListFragment.refreshLayout;
        // Each spinner is null-checked on its own; groups are reloaded even when a layout is
        // missing.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        groupListFragment.loadGroups();
        RefreshLayout placesRefreshLayout = groupPagerAdapter.getPlacesFragment().refreshLayout;
        if (placesRefreshLayout != null) {
            placesRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onSuccess(String string, boolean bl) {
        // The default branch sits between the cases but runs only for kinds other than 0 to 5;
        // case 4 breaks out of the switch into the group handling below.
        switch (this.kind) {
            case 0: {
                NotificationCenterActivity notificationCenterActivity = (NotificationCenterActivity) this.target;
                notificationCenterActivity.loadCircleNotifications(notificationCenterActivity.circle);
                return;
            }
            case 1: {
                // get() returns null once the screen has been collected, and the refresh result is
                // then dropped.
                PlaceSettingsActivity placeSettingsActivity = (PlaceSettingsActivity) ((WeakReference) this.target).get();
                if (placeSettingsActivity != null) {
                    placeSettingsActivity.subscribeZones();
                }
                return;
            }
            case 2:
                ((GroupDetailsActivity) this.target).loadCircle();
                return;
            case 3: {
                AlbumActivity albumActivity = (AlbumActivity) this.target;
                AlbumAdapter albumAdapter = albumActivity.gridAdapter;
                // With no grid adapter yet, the empty view is left alone as well.
                if (albumAdapter != null) {
                    albumAdapter.reload();
                    albumActivity.updateEmptyView();
                }
                return;
            }
            default: {
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                UserProfileFragment fragment = profileActivity.fragment;
                if (fragment != null) {
                    fragment.reloadUser();
                }
                profileActivity.bindProfileHeader();
                return;
            }
            case 5:
                ((MyProfileActivity) this.target).loadCurrentUser();
                return;
            case 4:
        }
        Logger2.debug("[FO] MainRefreshedAccountReceiver onSuccess");
        GroupActivity groupActivity = (GroupActivity) this.target;
        // Mirrors onError, which passes false here; the boolean flag from the refresh goes
        // straight to refreshChatBadgeAndTabs.
        groupActivity.updateAuthProgress(true);
        groupActivity.supportInvalidateOptionsMenu();
        groupActivity.refreshChatBadgeAndTabs(bl);
        // A user id came with the refresh: show that user's contact dialog
        if (!TextUtils.isEmpty(string)) {
            // An earlier contact dialog is cancelled first, so only one stays open.
            Dialog dialog = groupActivity.dialog;
            if (dialog != null) {
                dialog.cancel();
            }
            LoadingDialog loadingDialog = new LoadingDialog(groupActivity);
            // setCancelable(false) stops the back key from cancelling this dialog.
            loadingDialog.setCancelable(false);
            // The id in string is looked up in the app repository; an unknown user gets no dialog,
            // and null is then stored in groupActivity.dialog.
            UserModel userModel = FamilonetApplication.fromContext(groupActivity).appComponent.repository().getModel(string, UserModel.class);
            if (userModel != null) {
                View view = ((LayoutInflater) groupActivity.getSystemService("layout_inflater")).inflate(2131558464, null);
                ImageView avatarView = (ImageView) view.findViewById(2131361982);
                FamilonetApplication application = FamilonetApplication.fromContext(groupActivity);
                application.appComponent.repository();
                String avatar = userModel.getAvatar();
                d_2 avatarRequest;
                // A stored avatar is loaded from its source; without one, an initials image is
                // drawn from the user's name.
                if (avatar != null) {
                    AvatarLoader avatarLoader = new AvatarLoader(application, avatar);
                    avatarRequest = new d_2(avatarLoader, 1);
                } else {
                    InitialsAvatarSource initialsAvatarSource = new InitialsAvatarSource(21, application, userModel.getName(), false);
                    avatarRequest = new d_2(initialsAvatarSource, 1);
                }
                avatarRequest.m(avatarView);
                ((TextView) view.findViewById(2131363062)).setText(userModel.getName());
                view.findViewById(2131362052).setOnClickListener(new ClickDispatcher(loadingDialog, 16));
                ImageView phoneView = (ImageView) view.findViewById(2131362051);
                String phone = userModel.getPhone();
                // Without a phone number the call button gets no listener and is disabled and
                // dimmed to alpha 150 out of 255.
                if (TextUtils.isEmpty(phone)) {
                    phoneView.setEnabled(false);
                    phoneView.setImageAlpha(150);
                } else {
                    phoneView.setOnClickListener(new ItemClickListener(loadingDialog, groupActivity, phone));
                }
                view.findViewById(2131362054).setOnClickListener(new ItemClickListener(loadingDialog, groupActivity, userModel, 5));
                view.findViewById(2131362053).setOnClickListener(new AvatarClickListener(9, loadingDialog, groupActivity));
                loadingDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadingDialog.show();
            } else {
                loadingDialog = null;
            }
            // Kept on the activity so the next successful refresh can cancel it.
            groupActivity.dialog = loadingDialog;
        }
        // The same spinner reset and group reload as onError, followed on this path by
        // finishRefresh.
        GroupPagerAdapter groupPagerAdapter = groupActivity.pagerAdapter;
        GroupListFragment groupListFragment = groupPagerAdapter.getListFragment();
        RefreshLayout refreshLayout = groupListFragment.refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        groupListFragment.loadGroups();
        RefreshLayout placesRefreshLayout = groupPagerAdapter.getPlacesFragment().refreshLayout;
        if (placesRefreshLayout != null) {
            placesRefreshLayout.setRefreshing(false);
        }
        groupActivity.finishRefresh();
    }
}
