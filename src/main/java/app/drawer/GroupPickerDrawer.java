/*
 * Builds and refreshes the navigation drawer of the group picker screen. The constructor fetches
 * its services from the application's component and builds an account header around one profile
 * entry. It then builds a drawer with five fixed rows and wraps it in drawerResult. Next it calls
 * updateProfileHeader, which copies the current user's name, contact line, premium marker and
 * avatar into the header, and then updateBillingItems, which adds or removes the partner and
 * premium rows to match the feature flags and the user's status. Both update methods read the
 * header and drawerResult, so they work only after construction, and being public they can be
 * called again to resync.
 */
package app.drawer;

import camera.capture.ExecutorProvider;

import navitems.DrawerItem;
import navitems.PlaceSearchAdapter;
import navitems.PrimaryDrawerItem;

import app.activities.listeners.ActivityItemClickListener;

import analytics2.AnalyticsDispatcher;

import appsetup.AppInfo;

import images.ImageLoader;

import app.di3.LazyScopedProvider;

import app.injection2.AppComponent;

import app.util3.UtilsKt;

import compat.ColorCompat;

import featureflag.FeatureFlagsCache;

import app.support.CommonUtils;

import holders.ColorHolder;
import holders.StringHolder;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.ImageHolder;

import dagger.Lazy;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupPickerActivity;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;

public final class GroupPickerDrawer
{
    public final AccountHeader drawerHolder;
    public final ExecutorProvider drawerResult;
    /**
     * The only profile in the header; updateProfileHeader changes this same object and passes it
     * back to the header, so it must stay the instance given to addProfiles.
     */
    public final PlaceSearchAdapter profileItem;
    public final Drawer drawer;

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
        // Each service is fetched once here and kept in a final field; the two Lazy fields wrap
        // providers instead of holding a fetched value.
        final AppComponent component = FamilonetApplication.fromContext( activity ).appComponent;
        this.application = component.application;
        this.shareHelper = LazyScopedProvider.asLazy( component.shareHelperProvider );
        this.supportNavigator = LazyScopedProvider.asLazy( component.applicationProvider );
        this.dataStore = (DataStore) component.dataStoreProvider.get();
        this.familonet = (Familonet) component.familonetProvider.get();
        this.analyticsTracker = (AppInfo) component.appInfoProvider.get();
        this.preferenceStore = (ImageLoader) component.imageLoaderProvider.get();
        this.subscriptionManager = (AnalyticsDispatcher) component.analyticsDispatcherProvider.get();
        PlaceSearchAdapter profile = new PlaceSearchAdapter();
        // Identifier 1 tags the profile that updateProfileHeader later hands to updateProfile.
        profile.identifier = 1L;
        this.profileItem = profile;

        this.drawerHolder = new AccountHeaderBuilder()
                .withActivity( activity)
                .withSelectionFirstLineShown( false)
                .withHeaderBackground( 2131231418)
                .withCompactStyle( false)
                .addProfiles( profileItem)
                .build();

        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource; the row's text colour uses the same colour
        // value.
        Drawable icon = UtilsKt.getDrawable(activity, 2131231177).mutate();
        icon.setColorFilter(ColorCompat.getColor(activity, 2131099849), PorterDuff.Mode.SRC_IN);

        PrimaryDrawerItem firstItem = new PrimaryDrawerItem();
        // The icon comes from the tinted drawable rather than a resource id.
        ImageHolder firstIcon = new ImageHolder(icon);
        firstItem.icon = firstIcon;
        firstItem.withName( 2131887128);
        firstItem.withTextColor( 2131099849);
        // The first three rows get a ViewTranslationUtils listener built with this drawer, the
        // activity and a number, while the fourth and fifth get an ActivityItemClickListener built
        // with the activity and a number.
        firstItem.onDrawerItemClickListener = new ViewTranslationUtils(this, activity, 1);
        // Not selectable, so a tap runs the listener without leaving the row highlighted.
        firstItem.selectable = false;

        PrimaryDrawerItem secondItem = new PrimaryDrawerItem();
        secondItem.icon = new ImageHolder(2131231166);
        secondItem.withName( 2131886139);
        secondItem.withTextColor( 2131101083);
        secondItem.onDrawerItemClickListener = new ViewTranslationUtils(this, activity, 2);
        secondItem.selectable = false;

        PrimaryDrawerItem thirdItem = new PrimaryDrawerItem();
        thirdItem.icon = new ImageHolder(2131231165);
        thirdItem.withName( 2131886138);
        thirdItem.withTextColor( 2131101083);
        thirdItem.onDrawerItemClickListener = new ViewTranslationUtils(this, activity, 3);
        thirdItem.selectable = false;

        PrimaryDrawerItem fourthItem = new PrimaryDrawerItem();
        fourthItem.icon = new ImageHolder(2131231180);
        fourthItem.withName( 2131886137);
        fourthItem.withTextColor( 2131101083);
        fourthItem.onDrawerItemClickListener = new ActivityItemClickListener(activity, 3);
        fourthItem.selectable = false;

        PrimaryDrawerItem fifthItem = new PrimaryDrawerItem();
        fifthItem.icon = new ImageHolder(2131231188);
        fifthItem.withName( 2131886362);
        fifthItem.withTextColor( 2131101083);
        fifthItem.onDrawerItemClickListener = new ActivityItemClickListener(activity, 4);
        fifthItem.selectable = false;

        // Array order is the order the rows appear, and each item is converted with toDrawerItem
        // before it reaches the builder.
        DrawerItem[] drawerItems = new DrawerItem[] {firstItem, secondItem, thirdItem, fourthItem, fifthItem};
        // Selected item -1 means no row starts out selected.
        DrawerBuilder drawerBuilder = new DrawerBuilder()
                .withActivity( activity)
                .withAccountHeader( drawerHolder)
                .withSelectedItem( -1L)
                .withSliderBackgroundColorRes( 2131099699);
        for (DrawerItem item : drawerItems) {
            drawerBuilder.addDrawerItems(item.toDrawerItem());
        }

        // The built drawer is kept both directly and inside drawerResult, which updateBillingItems
        // uses to find, add and remove rows by identifier.
        ExecutorProvider drawerResult = new ExecutorProvider();
        drawerResult.drawer = drawerBuilder.build();
        this.drawer = drawerResult.drawer;
        this.drawerResult = drawerResult;
        drawer.getDrawerLayout().setStatusBarBackgroundColor(ColorCompat.getColor(activity, 2131099851));
        // These two calls come last because both read drawerHolder and drawerResult, which exist
        // only from this point.
        updateProfileHeader();
        updateBillingItems(activity);
    }

    /**
     * The presence flags are read once at entry, so every branch decides from the rows as they
     * were when the call began, not from rows added earlier in the same call. Each add is guarded
     * by a presence check, so calling this again does not duplicate rows.
     */
    public final void updateBillingItems(GroupPickerActivity activity)
    {
        FamilonetApplication application = this.application;
        DataStore dataStore = this.dataStore;
        ExecutorProvider result = this.drawerResult;

        final boolean hasPremiumAdvertiseItem = result.findItem( 23232L) != null;
        final boolean hasPremiumItem = result.findItem( 12121L) != null;
        final boolean hasTempPremiumItem = result.findItem( 565656L) != null;
        // The partner row follows the cached feature flags: a non-null partner URL adds it, and a
        // null one removes it if present.
        final boolean isPartnerUrl = ((FeatureFlagsCache) CommonUtils.getAppDependencies( activity).getFeatureFlags()).getCachedFlags().getFlags().getPartnerUrl() != null;
        // A missing current user counts as not premium.
        final boolean isPremiumUser = dataStore.getCurrentUser() != null && dataStore.getCurrentUser().isPremium();

        if ( isPartnerUrl && !hasPremiumAdvertiseItem )
        {
            int label_color = 2131099860;
            Drawable data = UtilsKt.getDrawable( application, 2131231114).mutate();
            data.setColorFilter( ColorCompat.getColor(application, label_color), PorterDuff.Mode.SRC_IN);
            // Worked example: with neither 12121 nor 565656 present the partner row goes to
            // position 1; if either one is already there it goes to 3.
            int position = !hasPremiumItem && !hasTempPremiumItem ? 1 : 3;
            PrimaryDrawerItem item = new PrimaryDrawerItem();
            item.identifier = 23232L;
            ImageHolder iconHolder = new ImageHolder(data);
            item.icon = iconHolder;
            item.withName( 2131886974);
            item.withTextColor( label_color);
            item.onDrawerItemClickListener = new ActivityItemClickListener(activity, 5);
            item.selectable = false;
            result.addItem(item, position);
        } else if ( !isPartnerUrl && hasPremiumAdvertiseItem ) {
            result.removeItems(23232L);
        }

        if ( isPremiumUser && !hasTempPremiumItem )
        {
            // Both premium identifiers are removed before 565656 is added at position 1, so only
            // one of the two premium rows is ever left in the drawer.
            result.removeItems(12121L, 565656L);
            PrimaryDrawerItem item = new PrimaryDrawerItem(1);
            item.identifier = 565656L;
            item.selectable = false;
            int badgeres = 2131100702;
            int badgeColor = ColorCompat.getColor( activity, badgeres);
            ColorHolder badgeContent = new ColorHolder();
            badgeContent.color = badgeColor;
            item.badge = badgeContent;
            result.addItem(item, 1);
        }

        if ( !isPremiumUser && !hasPremiumItem )
        {
            // Mirror of the block above: a non-premium user without row 12121 has both premium
            // rows cleared, and then 12121 is added at position 1.
            result.removeItems(12121L, 565656L);
            PrimaryDrawerItem item = new PrimaryDrawerItem(2);
            item.identifier = 12121L;
            item.onDrawerItemClickListener = new ViewTranslationUtils(this, activity, 4);
            item.selectable = false;
            result.addItem(item, 1);
        }
    }

    /**
     * Does nothing unless familonet reports an account and the data store has a current user;
     * otherwise the header keeps whatever it showed before.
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
                // Worked example: with email "" and phone "123" the phone is shown; with both
                // empty the value becomes null, and profile.email then keeps its earlier value.
                if (!TextUtils.isEmpty(email)) {
                    phone = email;
                } else if (TextUtils.isEmpty(phone)) {
                    phone = null;
                }

                String name = user.getName();
                PlaceSearchAdapter profile = this.profileItem;
                profile.name = new StringHolder( name);

                if ( phone != null )
                {
                    profile.email = new StringHolder( phone);

                }
                // The header redraws from the same profile object that was just changed.
                this.drawerHolder.updateProfile( profile);

                // The name view is looked up inside the header's own view and may be absent, hence
                // the null check.
                TextView nameView = (TextView) this.drawerHolder.getView().findViewById( R.id.material_drawer_account_header_name);
                if (nameView != null) {
                    if (user.isPremium()) {
                        android.view.ViewGroup.LayoutParams lyt = nameView.getLayoutParams();
                        // The premium icon sits right after the name
                        // rather than at the far edge.
                        lyt.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                        nameView.setLayoutParams(lyt);
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231242, 0);
                        nameView.setCompoundDrawablePadding(16);
                    } else {
                        // Clearing the compound drawables removes the premium icon if an earlier
                        // call had set it.
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }

                // The avatar request for this user is delivered to a BitmapTargetHandler built
                // with this drawer.
                this.preferenceStore.loadAvatar(user).into(new BitmapTargetHandler(this));
            }
        }
    }
}
