package app.drawer;

import app.activities.listeners.ActivityItemClickListener;

import analytics2.AnalyticsDispatcher;

import appsetup.AppInfo;

import images.ImageLoader;

import app.di3.LazyScopedProvider;

import app.injection2.AppComponent;

import compat.ColorCompat;

import featureflag.FeatureFlagsCache;

import app.support.CommonUtils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;

import dagger.Lazy;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupPickerActivity;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;

/**
 * Builds the account header and the navigation drawer for a GroupPickerActivity, then keeps the
 * header, the drawer and the profile row so updateProfileHeader and updateBillingItems can refresh
 * them later.
 */
public final class GroupPickerDrawer
{
    public final AccountHeader drawerHolder;
    public final Drawer drawer;
    public final ProfileDrawerItem profileItem;

    public final Familonet familonet;
    public final AppInfo analyticsTracker;
    public final ImageLoader preferenceStore;
    public final AnalyticsDispatcher subscriptionManager;
    public final FamilonetApplication application;
    public final DataStore dataStore;
    public final Lazy shareHelper;
    public final Lazy supportNavigator;

    /**
     * The header is built first because the drawer takes it; the constructor ends by filling in the
     * profile and the billing rows.
     */
    public GroupPickerDrawer(GroupPickerActivity activity)
    {
        final AppComponent component = FamilonetApplication.fromContext( activity ).appComponent;
        this.application = component.application;
        this.shareHelper = LazyScopedProvider.asLazy( component.shareHelperProvider );
        this.supportNavigator = LazyScopedProvider.asLazy( component.applicationProvider );
        this.dataStore = (DataStore) component.dataStoreProvider.get();
        this.familonet = (Familonet) component.familonetProvider.get();
        this.analyticsTracker = (AppInfo) component.appInfoProvider.get();
        this.preferenceStore = (ImageLoader) component.imageLoaderProvider.get();
        this.subscriptionManager = (AnalyticsDispatcher) component.analyticsDispatcherProvider.get();
        // Identifier 1 is how updateProfileHeader finds this profile's row in the drawer again.
        this.profileItem = new ProfileDrawerItem().withIdentifier( 1L);

        this.drawerHolder = new AccountHeaderBuilder()
                .withActivity( activity)
                .withSelectionFirstLineShown( false)
                .withHeaderBackground( R.drawable.drawer_header_background)
                .withCompactStyle( false)
                .addProfiles( profileItem)
                .build();

        // mutate() is needed before tinting; drawables loaded from the same resource share state,
        // and the filter would otherwise change every other use of this icon.
        Drawable icon = ColorCompat.getDrawable(activity, R.drawable.ic_drawer_item_1).mutate();
        icon.setColorFilter(ColorCompat.getColor(activity, R.color.drawer_selected), PorterDuff.Mode.SRC_IN);

        // Row order here is the drawer's order; updateBillingItems inserts its rows by position
        // among these.
        this.drawer = new DrawerBuilder()
                .withActivity( activity)
                .withAccountHeader( drawerHolder)
                .addDrawerItems(
                        new PrimaryDrawerItem().withIcon( icon).withName( R.string.drawer_item_1).withTextColorRes( R.color.drawer_selected)
                                .withOnDrawerItemClickListener( new MenuItemClickAction( this, activity, 1)).withSelectable( false),
                        new PrimaryDrawerItem().withIcon( R.drawable.ic_drawer_item_2).withName( R.string.drawer_item_2).withTextColorRes( R.color.drawer_item_text)
                                .withOnDrawerItemClickListener( new MenuItemClickAction( this, activity, 2)).withSelectable( false),
                        new PrimaryDrawerItem().withIcon( R.drawable.ic_drawer_item_3).withName( R.string.drawer_item_3).withTextColorRes( R.color.drawer_item_text)
                                .withOnDrawerItemClickListener( new MenuItemClickAction( this, activity, 3)).withSelectable( false),
                        new PrimaryDrawerItem().withIcon( R.drawable.ic_drawer_item_4).withName( R.string.drawer_item_4).withTextColorRes( R.color.drawer_item_text)
                                .withOnDrawerItemClickListener( new ActivityItemClickListener( activity, 3)).withSelectable( false),
                        new PrimaryDrawerItem().withIcon( R.drawable.ic_drawer_item_5).withName( R.string.drawer_item_5).withTextColorRes( R.color.drawer_item_text)
                                .withOnDrawerItemClickListener( new ActivityItemClickListener( activity, 4)).withSelectable( false))
                .withSelectedItem( -1L)
                .withSliderBackgroundColorRes( R.color.background_primary)
                .build();
        drawer.getDrawerLayout().setStatusBarBackgroundColor(ColorCompat.getColor(activity, R.color.drawer_status_bar));
        updateProfileHeader();
        updateBillingItems(activity);
    }

    /**
     * Adds or removes the partner, premium and temporary-premium rows from the current flags and
     * user; the presence checks keep repeated calls from adding the same row twice.
     */
    public final void updateBillingItems(GroupPickerActivity activity)
    {
        FamilonetApplication application = this.application;
        DataStore dataStore = this.dataStore;
        Drawer result = this.drawer;

        // Rows are identified by these fixed ids: 23232 for the partner row, 12121 for the premium
        // row, 565656 for the temporary-premium row.
        final boolean hasPremiumAdvertiseItem = result.getDrawerItem( 23232L) != null;
        final boolean hasPremiumItem = result.getDrawerItem( 12121L) != null;
        final boolean hasTempPremiumItem = result.getDrawerItem( 565656L) != null;
        final boolean isPartnerUrl = ((FeatureFlagsCache) CommonUtils.getAppDependencies( activity).getFeatureFlags()).getCachedFlags().getFlags().getPartnerUrl() != null;
        // No current user counts as not premium.
        final boolean isPremiumUser = dataStore.getCurrentUser() != null && dataStore.getCurrentUser().isPremium();

        if ( isPartnerUrl && !hasPremiumAdvertiseItem )
        {
            int label_color = R.color.drawer_label;
            Drawable data = ColorCompat.getDrawable( application, R.drawable.ic_drawer_partner).mutate();
            data.setColorFilter( ColorCompat.getColor(application, label_color), PorterDuff.Mode.SRC_IN);
            // Presence is read once at the start; with no premium row yet the partner row goes to
            // position 1, otherwise to 3, below the premium row at 1.
            int position = !hasPremiumItem && !hasTempPremiumItem ? 1 : 3;
            PrimaryDrawerItem item = new PrimaryDrawerItem()
                    .withIdentifier( 23232L)
                    .withIcon( data)
                    .withName( R.string.drawer_partner_item)
                    .withTextColorRes( label_color)
                    .withOnDrawerItemClickListener( new ActivityItemClickListener(activity, 5))
                    .withSelectable( false);
            result.addItemAtPosition(item, position);
        } else if ( !isPartnerUrl && hasPremiumAdvertiseItem ) {
            result.removeItems(23232L);
        }

        // For a premium user, both premium rows are removed before the temporary-premium row goes
        // in, so only one of them is shown; nothing changes when it is already there.
        if ( isPremiumUser && !hasTempPremiumItem )
        {
            result.removeItems(12121L, 565656L);
            int badgeColor = ColorCompat.getColor( activity, R.color.drawer_badge);
            PrimaryDrawerItem item = new PrimaryDrawerItem()
                    .withIdentifier( 565656L)
                    .withName( R.string.drawer_premium_active)
                    .withSelectable( false)
                    .withBadge( R.string.drawer_premium_badge)
                    .withBadgeStyle( new BadgeStyle().withColor( badgeColor));
            result.addItemAtPosition(item, 1);
        }

        // For a user who is not premium, the same removal leaves only the premium row at position
        // 1.
        if ( !isPremiumUser && !hasPremiumItem )
        {
            result.removeItems(12121L, 565656L);
            PrimaryDrawerItem item = new PrimaryDrawerItem()
                    .withIdentifier( 12121L)
                    .withName( R.string.drawer_premium)
                    .withOnDrawerItemClickListener( new MenuItemClickAction(this, activity, 4))
                    .withSelectable( false);
            result.addItemAtPosition(item, 1);
        }
    }

    /**
     * Does nothing without an account or a current user. Otherwise it copies name and contact into
     * the profile row and the header, marks premium users by the name and starts loading the
     * avatar.
     */
    public final void updateProfileHeader()
    {
        if ( this.familonet.hasAccount() )
        {
            UserModel user = this.dataStore.getCurrentUser();
            if ( user != null )
            {
                // prefer the e-mail address, fall back to the phone number
                String phone = user.getPhone();
                String email = user.getEmail();
                // When both are empty, phone becomes null and the profile keeps its previous
                // contact.
                if (!TextUtils.isEmpty(email)) {
                    phone = email;
                } else if (TextUtils.isEmpty(phone)) {
                    phone = null;
                }

                ProfileDrawerItem profile = this.profileItem;
                profile.withName( user.getName());

                if ( phone != null )
                {
                    profile.withEmail( phone);

                }
                this.drawerHolder.updateProfile( profile);

                TextView nameView = (TextView) this.drawerHolder.getView().findViewById( R.id.material_drawer_account_header_name);
                if (nameView != null) {
                    if (user.isPremium()) {
                        android.view.ViewGroup.LayoutParams lyt = nameView.getLayoutParams();
                        // -2 is WRAP_CONTENT, so the premium icon sits right after the name rather
                        // than at the far edge.
                        lyt.width = -2;
                        nameView.setLayoutParams(lyt);
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drawer_dropdown, 0);
                        nameView.setCompoundDrawablePadding(16);
                    } else {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }

                // The avatar loads asynchronously; the header image changes when the result
                // arrives.
                this.preferenceStore.loadAvatar(user).into(new BitmapTargetHandler(this));
            }
        }
    }
}
