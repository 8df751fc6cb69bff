package app.drawer;

import app.core.ValueHolder;

import app.dispatch.MapRequest;

import camera.capture.ExecutorProvider;

import navdrawer.ClickListener;
import navdrawer.DrawerStateListener;
import navdrawer.HeaderBuilder;
import navdrawer.IndexedClickListener;
import navdrawer.LongClickListener;
import navdrawer.NotificationChannelHelper;

import navitems.DrawerItem;
import navitems.HeaderSection;
import navitems.PlaceSearchAdapter;
import navitems.PrimaryDrawerItem;

import common.ActionHolderB;
import common.CameraUpdate;

import app.activities.listeners.ActivityItemClickListener;

import analytics2.AnalyticsDispatcher;

import appsetup.AppInfo;

import imaging.ImageLoader;

import repository.AccountRepository;

import app.di3.LazyScopedProvider;

import app.injection2.AppComponent;

import avatar.AvatarLoader;

import notification.NotificationFactory;

import app.util3.UtilsKt;

import compat.ColorCompat;

import featureflag.FeatureFlagsCache;

import app.support.CommonUtils;

import app.adapter.ItemAdapter;

import adapters.SectionAdapter;
import adapters.DefaultListener;

import styling.EmbeddedBuilder;

import icons.IconDrawable;

import iconfont.MaterialIcons;

import holders.ColorHolder;
import holders.StringHolder;

import layout.ScrimLayoutParams;

import tracking.AnalyticsTracker;

import app.core4.MultiRoleHandler;

import base.BaseActivity;

import plans.PlanGroup;

import ui.IntroPagerAdapter;
import ui.EventTextFormatter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.view.BezelImageView;
import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.WeakHashMap;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.activities.GroupPickerActivity;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;

/**
 * Builds the account header and the navigation drawer for a GroupPickerActivity, then keeps the
 * header holder, the drawer result and the profile row so updateProfileHeader and
 * updateBillingItems can refresh them later.
 */
public final class GroupPickerDrawer
{
    public final CameraUpdate drawerHolder;
    public final ExecutorProvider drawerResult;
    public final PlaceSearchAdapter profileItem;

    public final Familonet familonet;
    public final AppInfo analyticsTracker;
    public final ImageLoader preferenceStore;
    public final AnalyticsDispatcher subscriptionManager;
    public final FamilonetApplication application;
    public final DataStore dataStore;
    public final AccountRepository applicationDependencyA;
    public final AccountRepository applicationDependencyB;

    /**
     * The header is built first because the drawer builder takes its header view from
     * drawerHolder; the constructor ends by filling in the profile and the billing rows.
     */
    public GroupPickerDrawer(GroupPickerActivity activity)
    {
        final AppComponent component = FamilonetApplication.fromContext( activity ).appComponent;
        this.application = component.application;
        this.applicationDependencyA = LazyScopedProvider.lazy( component.accountRepositoryProvider );
        this.applicationDependencyB = LazyScopedProvider.lazy( component.accountRepositoryBProvider );
        this.dataStore = (DataStore) component.dataStoreProvider.get();
        this.familonet = (Familonet) component.familonetProvider.get();
        this.analyticsTracker = (AppInfo) component.appInfoProvider.get();
        this.preferenceStore = (ImageLoader) component.imageLoaderProvider.get();
        this.subscriptionManager = (AnalyticsDispatcher) component.analyticsDispatcherProvider.get();
        PlaceSearchAdapter profile = new PlaceSearchAdapter();
        // Identifier 1 is how updateProfileHeader finds this profile's row in the drawer again.
        profile.identifier = 1L;
        this.profileItem = profile;

        HeaderBuilder headerBuilder = new HeaderBuilder();
        headerBuilder.selectionFirstLine = false;
        headerBuilder.selectedProfile = -1;
        headerBuilder.onAccountHeaderListener = new IndexedClickListener( headerBuilder, 0);
        headerBuilder.onAccountHeaderSelectionViewClickListener = new IndexedClickListener( headerBuilder, 1);
        headerBuilder.onAccountHeaderProfileImageListener = new LongClickListener( headerBuilder, 0);
        headerBuilder.onAccountHeaderSelectionViewLongClickListener = new LongClickListener( headerBuilder, 1);
        headerBuilder.onAddProfileClickListener = new IndexedClickListener( headerBuilder, 2);
        headerBuilder.callbackMap = new MapRequest( headerBuilder, 10);
        headerBuilder.headerStyle = new EmbeddedBuilder( headerBuilder);
        headerBuilder.activity = activity;
        headerBuilder.headerBackground = new ValueHolder( 2131231418, 2);
        headerBuilder.compactStyle = false;
        headerBuilder.onCloseListener = new ViewTranslationUtils( this, activity, 0);
        AvatarLoader avatarLoader = new AvatarLoader();
        avatarLoader.owner = this;
        avatarLoader.activity = activity;
        headerBuilder.profileImageAdapter = avatarLoader;
        PlaceSearchAdapter[] profileItems = new PlaceSearchAdapter[] {profileItem};
        // Profiles are appended to any list already on the builder.
        if (headerBuilder.profiles == null) {
            headerBuilder.profiles = new ArrayList<>();
        }

        // Runs only when the header is already attached to a built drawer; then that drawer is
        // told about the new profile too.
        ExecutorProvider result = headerBuilder.drawerResult;
        if (result != null) {
            ActionHolderB actionHolderB = (( NotificationChannelHelper ) result.drawer).actionHolder;
            actionHolderB.handle(profileItems[0]);
        }

        Collections.addAll(headerBuilder.profiles, profileItems);
        if (headerBuilder.headerView == null) {
            // The header layout is inflated from the activity, so an activity must be set before
            // this point.
            if (headerBuilder.activity == null) {
                throw new RuntimeException( "please pass an activity first to use this call");
            }

            headerBuilder.headerView = headerBuilder.activity.getLayoutInflater().inflate( 2131558621, null, false);
        }

        headerBuilder.headerContainer = headerBuilder.headerView.findViewById( 2131362530);
        int minimumHeightPx = headerBuilder.activity.getResources().getDimensionPixelSize( 2131165598);
        int statusBarHeight = EventTextFormatter.getStatusBarInset( true, headerBuilder.activity);
        // A 16:9 header: height is 0.5625 of the screen width, so a 1080 px wide screen gives 607
        // px.
        int maximumHeightPx = ( int ) ( NotificationFactory.getScreenWidth(headerBuilder.activity) * 0.5625);
        // The status bar inset is added to the top padding so the header content sits below the
        // status bar.
        headerBuilder.headerContainer.setPadding(headerBuilder.headerContainer.getPaddingLeft(), headerBuilder.headerContainer.getPaddingTop() + statusBarHeight, headerBuilder.headerContainer.getPaddingRight(), headerBuilder.headerContainer.getPaddingBottom());
        // Keeps at least the minimum height below the status bar; with a 63 px inset and a 600 px
        // minimum, any computed height up to 663 px becomes 663.
        if (maximumHeightPx - statusBarHeight <= minimumHeightPx) {
            maximumHeightPx = statusBarHeight + minimumHeightPx;
        }

        if (headerBuilder.headerView != null) {
            android.view.ViewGroup.LayoutParams headerLayoutParams = headerBuilder.headerView.getLayoutParams();
            if (headerLayoutParams != null) {
                headerLayoutParams.height = maximumHeightPx;
                headerBuilder.headerView.setLayoutParams(headerLayoutParams);
            }

            View titleView = headerBuilder.headerView.findViewById( 2131362530);
            if (titleView != null) {
                android.view.ViewGroup.LayoutParams toolbarTitleLayoutParams = titleView.getLayoutParams();
                toolbarTitleLayoutParams.height = maximumHeightPx;
                titleView.setLayoutParams(toolbarTitleLayoutParams);
            }

            View statusBarPadding = headerBuilder.headerView.findViewById( 2131362531);
            if (statusBarPadding != null) {
                android.view.ViewGroup.LayoutParams statusBarPaddingLayoutParams = statusBarPadding.getLayoutParams();
                statusBarPaddingLayoutParams.height = maximumHeightPx;
                statusBarPadding.setLayoutParams(statusBarPaddingLayoutParams);
            }
        }

        ImageView backgroundImage = ( ImageView ) headerBuilder.headerView.findViewById( 2131362531);

        ValueHolder.applyToImageView(headerBuilder.headerBackground, backgroundImage);

        int textColorResId = EventTextFormatter.getThemeColor( headerBuilder.activity, 2130969342, 2131100230);
        headerBuilder.accountSwitchContainer = headerBuilder.headerView.findViewById( 2131362538);
        Context ctx = headerBuilder.activity;
        TypedValue typedvalueattr = new TypedValue();
        ctx.getTheme().resolveAttribute(2130969507, typedvalueattr, true);
        // Replaces the -1 set earlier with the resource id the theme attribute resolves to.
        headerBuilder.selectedProfile = typedvalueattr.resourceId;
        headerBuilder.applySelection(headerBuilder.selectionMode, true);
        headerBuilder.dropdownView = ( ImageView ) headerBuilder.headerView.findViewById( 2131362539);
        IconDrawable drableDrawable = new IconDrawable( headerBuilder.activity, MaterialIcons.mdf_arrow_drop_down);
        int iconSize = drableDrawable.context.getResources().getDimensionPixelSize( 2131165595);
        drableDrawable.width = iconSize;
        drableDrawable.height = iconSize;
        drableDrawable.setBounds(0, 0, iconSize, iconSize);
        drableDrawable.invalidateSelf();

        int padding = drableDrawable.context.getResources().getDimensionPixelSize( 2131165597);
        drableDrawable.setIconPadding(padding);
        drableDrawable.tint = ColorStateList.valueOf(textColorResId);
        drableDrawable.rebuild();
        headerBuilder.dropdownView.setImageDrawable(drableDrawable);
        headerBuilder.mainAvatar = ( BezelImageView ) headerBuilder.headerContainer.findViewById( 2131362532);
        headerBuilder.nameView = ( TextView ) headerBuilder.headerContainer.findViewById( 2131362534);
        headerBuilder.emailView = ( TextView ) headerBuilder.headerContainer.findViewById( 2131362533);
        headerBuilder.nameView.setTextColor(textColorResId);
        headerBuilder.emailView.setTextColor(textColorResId);
        headerBuilder.avatarView1 = ( BezelImageView ) headerBuilder.headerContainer.findViewById( 2131362535);
        headerBuilder.avatarView2 = ( BezelImageView ) headerBuilder.headerContainer.findViewById( 2131362536);
        headerBuilder.avatarView3 = ( BezelImageView ) headerBuilder.headerContainer.findViewById( 2131362537);
        headerBuilder.buildHeaderViews();
        headerBuilder.bindAccountSelection();
        ExecutorProvider headerResult = headerBuilder.drawerResult;
        if (headerResult != null) {
            // replace the header items of an already built drawer with the new header view
            View container = headerBuilder.headerView;
            NotificationChannelHelper builder = ( NotificationChannelHelper ) headerResult.drawer;
            ItemAdapter adapter = builder.headerAdapter;
            int pos = adapter.observer.getItemIndex( adapter.position);
            IntroPagerAdapter itemAdapter = adapter.dataSet;
            int size = ((ArrayList)itemAdapter.items).size();
            ((ArrayList)itemAdapter.items).clear();
            SectionAdapter modelAdapter = (SectionAdapter)itemAdapter.listener;
            if (modelAdapter != null) {
                modelAdapter.notifyItemsRemoved(pos, size);
            }

            HeaderSection item = new HeaderSection();
            item.view = container;
            item.sticky = true;
            item.mode = 1;
            DrawerItem[] items = new DrawerItem[] {item};
            builder.headerAdapter.addItems(items);
            container = builder.recyclerView;
            // The header overlays the list, so the list's top padding is dropped.
            container.setPadding(container.getPaddingLeft(), 0, builder.recyclerView.getPaddingRight(), builder.recyclerView.getPaddingBottom());
        }

        // Cleared once the header views exist, so the builder no longer holds the activity.
        headerBuilder.activity = null;
        this.drawerHolder = new CameraUpdate(headerBuilder);
        // mutate() is needed before tinting; drawables loaded from the same resource share state,
        // and the filter would otherwise change every other use of this icon.
        Drawable icon = UtilsKt.getDrawable(activity, 2131231177).mutate();
        icon.setColorFilter(ColorCompat.getColor(activity, 2131099849), PorterDuff.Mode.SRC_IN);
        NotificationChannelHelper drawerBuilder = new NotificationChannelHelper();
        drawerBuilder.contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        drawerBuilder.activity = activity;
        drawerBuilder.layoutManager = new LinearLayoutManager(1);
        drawerBuilder.headerBuilder = this.drawerHolder;

        PrimaryDrawerItem firstItem = new PrimaryDrawerItem();
        // The icon comes from the tinted drawable rather than a resource id, so iconRes is set to
        // -1.
        ValueHolder firstIcon = new ValueHolder('\0', 2);
        firstIcon.iconRes = -1;
        firstIcon.drawable = icon;
        firstItem.icon = firstIcon;
        firstItem.withName( 2131887128);
        firstItem.withTextColor( 2131099849);
        firstItem.onDrawerItemClickListener = new ViewTranslationUtils(this, activity, 1);
        firstItem.selectable = false;

        PrimaryDrawerItem secondItem = new PrimaryDrawerItem();
        secondItem.icon = new ValueHolder(2131231166, 2);
        secondItem.withName( 2131886139);
        secondItem.withTextColor( 2131101083);
        secondItem.onDrawerItemClickListener = new ViewTranslationUtils(this, activity, 2);
        secondItem.selectable = false;

        PrimaryDrawerItem thirdItem = new PrimaryDrawerItem();
        thirdItem.icon = new ValueHolder(2131231165, 2);
        thirdItem.withName( 2131886138);
        thirdItem.withTextColor( 2131101083);
        thirdItem.onDrawerItemClickListener = new ViewTranslationUtils(this, activity, 3);
        thirdItem.selectable = false;

        PrimaryDrawerItem fourthItem = new PrimaryDrawerItem();
        fourthItem.icon = new ValueHolder(2131231180, 2);
        fourthItem.withName( 2131886137);
        fourthItem.withTextColor( 2131101083);
        fourthItem.onDrawerItemClickListener = new ActivityItemClickListener(activity, 3);
        fourthItem.selectable = false;

        PrimaryDrawerItem fifthItem = new PrimaryDrawerItem();
        fifthItem.icon = new ValueHolder(2131231188, 2);
        fifthItem.withName( 2131886362);
        fifthItem.withTextColor( 2131101083);
        fifthItem.onDrawerItemClickListener = new ActivityItemClickListener(activity, 4);
        fifthItem.selectable = false;

        // Row order here is the drawer's order; updateBillingItems inserts its rows by position
        // among these.
        DrawerItem[] drawerItems = new DrawerItem[] {firstItem, secondItem, thirdItem, fourthItem, fifthItem};
        drawerBuilder.itemAdapter.addItems(drawerItems);
        drawerBuilder.onDrawerListener = new ModifierFactoryKt(this);
        drawerBuilder.selectedIdentifier = -1L;
        drawerBuilder.pagerAdapter = new IntroPagerAdapter(25, this, activity, false);
        // Setting a background colour means the colour branch below is taken and the drawable
        // branch is skipped.
        drawerBuilder.backgroundColorRes = 2131099699;

        // A drawer builder is single use; the flag is set only after the activity check, so a
        // failed check leaves it unstarted.
        if (drawerBuilder.started) {
            throw new RuntimeException( "you must not reuse a DrawerBuilder builder");
        }

        Activity builderActivity = drawerBuilder.activity;
        if (builderActivity == null) {
            throw new RuntimeException( "please pass an activity");
        }

        drawerBuilder.started = true;
        if (drawerBuilder.drawerLayout == null) {
            drawerBuilder.drawerLayout = (DrawerLayout)builderActivity.getLayoutInflater().inflate( 2131558618, drawerBuilder.contentParent, false);
        }

        BaseActivity activity1 = drawerBuilder.activity;

        ViewGroup content = ( ViewGroup ) activity1.findViewById( 0x01020002);
        ViewGroup mContentView = drawerBuilder.contentParent;
        ViewGroup mDrawerLayoutContainer = drawerBuilder.drawerLayout;
        if (mDrawerLayoutContainer == null) {
            throw new RuntimeException( "please pass a container");
        }

        // move the current activity content into the drawer layout
        View contentChild = mContentView.getChildAt(0);
        mContentView.removeView(contentChild);
        mDrawerLayoutContainer.addView(contentChild, new FrameLayout.LayoutParams(-1, -1));
        mContentView.addView(mDrawerLayoutContainer, new ViewGroup.LayoutParams(-1, -1));

        boolean mTranslucentStatusBar = drawerBuilder.translucentStatusBar;
        if (mTranslucentStatusBar) {
            activity1.getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        if (mTranslucentStatusBar) {
            Window window = activity1.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // clear FLAG_TRANSLUCENT_STATUS
            attributes.flags &= -67108865;
            window.setAttributes(attributes);
            activity1.getWindow().setStatusBarColor(0);
        }

        DrawerLayout drawerLayout = drawerBuilder.drawerLayout;
        DrawerStateListener mOnDrawerListener = new DrawerStateListener(drawerBuilder);
        if (drawerLayout.f0 == null ) {
            drawerLayout.f0 = new ArrayList<>();
        }

        drawerLayout.f0.add(mOnDrawerListener);

        drawerBuilder.scrimLayout = (ScrimInsetsRelativeLayout) drawerBuilder.activity.getLayoutInflater().inflate(2131558638, drawerBuilder.drawerLayout, false);
        drawerBuilder.scrimLayout.setBackgroundColor(EventTextFormatter.getThemeColor(drawerBuilder.activity, 2130969340, 2131100218));
        ScrimLayoutParams scrimLayout = (ScrimLayoutParams) drawerBuilder.scrimLayout.getLayoutParams();
        if (scrimLayout != null) {
            Integer gravity = drawerBuilder.gravity;
            scrimLayout.gravity = gravity;
            // Gravity 5 and 8388613 are RIGHT and END: a drawer on that side gets its gap on the
            // left instead of the right.
            if (gravity.intValue() == 5 || gravity.intValue() == 8388613) {
                scrimLayout.rightMargin = 0;
                scrimLayout.setMarginEnd(0);
                scrimLayout.leftMargin = drawerBuilder.activity.getResources().getDimensionPixelSize(2131165629);
                scrimLayout.setMarginEnd(drawerBuilder.activity.getResources().getDimensionPixelSize(2131165629));
            }

            int drawerWidth = drawerBuilder.width;
            // A width of -1 or less means none was set, so the drawer is as wide as the screen.
            if (drawerWidth > -1) {
                scrimLayout.width = drawerWidth;
            } else {
                scrimLayout.width = NotificationFactory.getScreenWidth(drawerBuilder.activity);
            }

            drawerBuilder.scrimLayout.setLayoutParams(scrimLayout);
        }

        View recyclerContainer;
        if (drawerBuilder.recyclerView == null) {
            recyclerContainer = LayoutInflater.from(drawerBuilder.activity).inflate(2131558637, drawerBuilder.scrimLayout, false);
            drawerBuilder.recyclerView = ( RecyclerView ) recyclerContainer.findViewById( 2131362570);
            drawerBuilder.recyclerView.setItemAnimator(drawerBuilder.itemAnimator);
            drawerBuilder.recyclerView.setFadingEdgeLength(0);
            drawerBuilder.recyclerView.setClipToPadding(false);
            drawerBuilder.recyclerView.setLayoutManager(drawerBuilder.layoutManager);
            // Top padding equals the status bar inset; it is reset to 0 further down whenever a
            // header view is present.
            int mPaddingTop = EventTextFormatter.getStatusBarInset(false, drawerBuilder.activity);
            int orientation = drawerBuilder.activity.getResources().getConfiguration().orientation;
            drawerBuilder.recyclerView.setPadding(0, mPaddingTop, 0, 0);
        } else {
            recyclerContainer = drawerBuilder.recyclerView;
        }

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, -1);
        containerParams.weight = 1.0F;
        drawerBuilder.scrimLayout.addView(recyclerContainer, containerParams);
        int bgColor = drawerBuilder.backgroundColorRes;
        // -1 marks an unset colour or drawable; when neither is set the theme colour applied above
        // stays.
        if (bgColor != -1) {
            drawerBuilder.scrimLayout.setBackgroundColor(ColorCompat.getColor(drawerBuilder.activity, bgColor));
        } else {
            int bgDrawableRes = drawerBuilder.backgroundDrawableRes;
            if (bgDrawableRes != -1) {
                View rootView = drawerBuilder.scrimLayout;
                Drawable background = ColorCompat.getDrawable(rootView.getContext(), bgDrawableRes);
                WeakHashMap viewMap = PlanGroup.viewMap;
                rootView.setBackground(background);
            }
        }

        CameraUpdate accountHeaderHolder = drawerBuilder.headerBuilder;
        if (accountHeaderHolder != null) {
            // The account header's view becomes the drawer header, always as an overlaying sticky
            // header.
            drawerBuilder.headerView = ((HeaderBuilder) accountHeaderHolder.target).headerView;
            drawerBuilder.headerOverlay = true;
            drawerBuilder.stickyHeader = true;
        }

        View headerView = drawerBuilder.headerView;
        if (headerView != null) {
            // The header is shown as a row of the list, so a list is required.
            if (drawerBuilder.recyclerView == null) {
                throw new RuntimeException("can't use a headerView without a recyclerView");
            }

            if (drawerBuilder.stickyHeader) {
                HeaderSection stickySection = new HeaderSection();
                stickySection.view = headerView;
                stickySection.sticky = drawerBuilder.headerOverlay;
                stickySection.mode = 1;
                DrawerItem[] stickyItems = new DrawerItem[] {stickySection};
                drawerBuilder.headerAdapter.addItems(stickyItems);
            } else {
                HeaderSection header = new HeaderSection();
                header.view = headerView;
                header.sticky = drawerBuilder.headerOverlay;
                header.mode = 3;
                DrawerItem[] headerItems = new DrawerItem[] {header};
                drawerBuilder.headerAdapter.addItems(headerItems);
            }

            View drawerRecycler = drawerBuilder.recyclerView;
            drawerRecycler.setPadding(drawerRecycler.getPaddingLeft(), 0, drawerBuilder.recyclerView.getPaddingRight(), drawerBuilder.recyclerView.getPaddingBottom());
        }

        ClickListener drawerItemClickListener = new ClickListener(drawerBuilder, 0);
        Context context = drawerBuilder.scrimLayout.getContext();
        ArrayList footerItems = drawerBuilder.dividerItems;
        // A footer is built only when there is at least one divider item; an empty or null list
        // leaves no footer.
        if (footerItems != null && footerItems.size() > 0) {
            LinearLayout footerContainer = new LinearLayout(context);
            footerContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            footerContainer.setOrientation(1);
            footerContainer.setBackgroundColor(EventTextFormatter.getThemeColor(context, 2130969340, 2131100218));

            for (DrawerItem item : (ArrayList<DrawerItem>) footerItems) {
                Context itemContext = footerContainer.getContext();
                RecyclerView.ViewHolder holder = item.createViewHolder(LayoutInflater.from(itemContext).inflate(item.getLayoutRes(), footerContainer, false));
                item.bindViewHolder(holder, Collections.EMPTY_LIST);
                View itemView = holder.itemView;
                // The tag carries the item so the shared click listener can tell which footer row
                // was clicked.
                itemView.setTag(item);
                itemView.setOnClickListener(drawerItemClickListener);
                footerContainer.addView(itemView);
                int horizontalPadding = itemView.getContext().getResources().getDimensionPixelSize(2131165632);
                itemView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            }

            footerContainer.setPadding(0, 0, 0, 0);
            drawerBuilder.footerLayout = footerContainer;
        }

        View footerView;
        if (drawerBuilder.footerLayout != null) {
            RelativeLayout.LayoutParams footerViewLayout = new RelativeLayout.LayoutParams(-1, -2);
            // Rule 12 is ALIGN_PARENT_BOTTOM; the footer is pinned to the bottom of the drawer.
            footerViewLayout.addRule(12, 1);
            footerView = drawerBuilder.footerLayout;
            // The id must be set before the rules below can refer to it; rule 2 is ABOVE, placing
            // the list and the divider above the footer.
            footerView.setId(2131362572);
            drawerBuilder.scrimLayout.addView(footerView, footerViewLayout);
            RelativeLayout.LayoutParams recyclerViewLp = ( RelativeLayout.LayoutParams ) drawerBuilder.recyclerView.getLayoutParams();
            recyclerViewLp.addRule(2, 2131362572);
            drawerBuilder.recyclerView.setLayoutParams(recyclerViewLp);
            if (drawerBuilder.showFooterDivider) {
                drawerBuilder.footerDivider = new View(context);
                drawerBuilder.footerDivider.setBackgroundResource(2131231362);
                drawerBuilder.scrimLayout.addView(drawerBuilder.footerDivider, -1, context.getResources().getDimensionPixelSize(2131165631));
                RelativeLayout.LayoutParams footerDividerLp = ( RelativeLayout.LayoutParams ) drawerBuilder.footerDivider.getLayoutParams();
                footerDividerLp.addRule(2, 2131362572);
                drawerBuilder.footerDivider.setLayoutParams(footerDividerLp);
            }

            View recyclerView = drawerBuilder.recyclerView;
            // Bottom padding keeps the last rows clear of the footer area.
            recyclerView.setPadding(recyclerView.getPaddingLeft(), drawerBuilder.recyclerView.getPaddingTop(), drawerBuilder.recyclerView.getPaddingRight(), context.getResources().getDimensionPixelSize(2131165630));
        }

        SectionAdapter modelAdapterdr = drawerBuilder.adapter;
        drawerBuilder.recyclerView.setAdapter(modelAdapterdr);
        // An identifier is looked up only when no position was given and the identifier is
        // non-zero; here it is -1.
        if (drawerBuilder.selectedPosition == 0) {
            long selectedIdentifier = drawerBuilder.selectedIdentifier;
            if ( selectedIdentifier != 0L ) {
                drawerBuilder.selectedPosition = UtilsKt.indexOfId( drawerBuilder, selectedIdentifier);
            }
        }

        // With a header present, position 0 is the header row, so selection moves to the first
        // real item.
        if (drawerBuilder.headerView != null && drawerBuilder.selectedPosition == 0) {
            drawerBuilder.selectedPosition = 1;
        }

        drawerBuilder.adapter.selectionManager.refresh();
        SectionAdapter modelAdapterd = drawerBuilder.adapter;
        int selectedPosition = drawerBuilder.selectedPosition;
        modelAdapterd.selectionManager.selectPosition( selectedPosition);
        SectionAdapter modelAdapter5 = drawerBuilder.adapter;
        modelAdapter5.onClickListener = new MultiRoleHandler(drawerBuilder, 12);
        modelAdapter5.onLongClickListener = new AnalyticsTracker(drawerBuilder, 13);
        RecyclerView recyclerView11 = drawerBuilder.recyclerView;
        if (recyclerView11 != null) {
            recyclerView11.d0(0);
        }

        ExecutorProvider drawerResult = new ExecutorProvider();
        drawerResult.drawer = drawerBuilder;
        CameraUpdate headerHolder = drawerBuilder.headerBuilder;
        // Gives the header a way back to this drawer, for later profile changes.
        if (headerHolder != null) {
            ((HeaderBuilder) headerHolder.target).drawerResult = drawerResult;
        }

        drawerBuilder.activity = null;
        drawerBuilder.scrimLayout.setId(2131362571);
        // Index 1 keeps the moved activity content at index 0, which DrawerLayout treats as the
        // main content.
        drawerBuilder.drawerLayout.addView(drawerBuilder.scrimLayout, 1);
        this.drawerResult = drawerResult;
        drawerBuilder.drawerLayout.setStatusBarBackgroundColor(ColorCompat.getColor(activity, 2131099851));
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
        ExecutorProvider result = this.drawerResult;

        // Rows are identified by these fixed ids: 23232 for the partner row, 12121 for the premium
        // row, 565656 for the temporary-premium row.
        final boolean hasPremiumAdvertiseItem = result.findItem( 23232L) != null;
        final boolean hasPremiumItem = result.findItem( 12121L) != null;
        final boolean hasTempPremiumItem = result.findItem( 565656L) != null;
        final boolean isPartnerUrl = ((FeatureFlagsCache) CommonUtils.getFamilonetDependencies( activity).get()).getConfig().getFlags().getPartnerUrl() != null;
        // No current user counts as not premium.
        final boolean isPremiumUser = dataStore.getCurrentUser() != null && dataStore.getCurrentUser().isPremium();

        if ( isPartnerUrl && !hasPremiumAdvertiseItem )
        {
            int label_color = 2131099860;
            Drawable data = UtilsKt.getDrawable( application, 2131231114).mutate();
            data.setColorFilter( ColorCompat.getColor(application, label_color), PorterDuff.Mode.SRC_IN);
            // Presence is read once at the start; with no premium row yet the partner row goes to
            // position 1, otherwise to 3, below the premium row at 1.
            int position = !hasPremiumItem && !hasTempPremiumItem ? 1 : 3;
            PrimaryDrawerItem item = new PrimaryDrawerItem();
            item.identifier = 23232L;
            ValueHolder iconHolder = new ValueHolder('\0', 2);
            iconHolder.iconRes = -1;
            iconHolder.drawable = data;
            item.icon = iconHolder;
            item.withName( 2131886974);
            item.withTextColor( label_color);
            item.onDrawerItemClickListener = new ActivityItemClickListener(activity, 5);
            item.selectable = false;
            result.addItem(item, position);
        } else if ( !isPartnerUrl && hasPremiumAdvertiseItem ) {
            result.removeItems(23232L);
        }

        // For a premium user, both premium rows are removed before the temporary-premium row goes
        // in, so only one of them is shown; nothing changes when it is already there.
        if ( isPremiumUser && !hasTempPremiumItem )
        {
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

        // For a user who is not premium, the same removal leaves only the premium row at position
        // 1.
        if ( !isPremiumUser && !hasPremiumItem )
        {
            result.removeItems(12121L, 565656L);
            PrimaryDrawerItem item = new PrimaryDrawerItem(2);
            item.identifier = 12121L;
            item.onDrawerItemClickListener = new ViewTranslationUtils(this, activity, 4);
            item.selectable = false;
            result.addItem(item, 1);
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
                // When both are empty, phone becomes null and the profile's email holder keeps its
                // previous value.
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
                this.drawerHolder.refreshProfile( profile);
                ExecutorProvider result = this.drawerResult;
                long identifier = profile.identifier;
                NotificationChannelHelper drawer = (NotificationChannelHelper) result.drawer;
                // The row is found by the identifier given to the profile in the constructor; when
                // no item sits at that position, only the header view and the avatar are updated.
                int position = UtilsKt.indexOfId(drawer, identifier);
                if ( drawer.getSectionManager().getItem( position) != null )
                {
                    ItemAdapter itemAdapter = drawer.itemAdapter;
                    if ( itemAdapter.notifyEnabled )
                    {
                        ActionHolderB changeListener = itemAdapter.changeListener;
                        (changeListener == null ? DefaultListener.DEFAULT : changeListener).handle(profile);
                    }

                    SectionAdapter modelAdapter = itemAdapter.observer;
                    int offset;
                    // The list is split into sections keyed by start position; the offset is the
                    // start of the section that holds this position.
                    if ( modelAdapter.headerCount == 0 ) {
                        offset = 0;
                    } else {
                        SparseArray headers = modelAdapter.headers;
                        // A missing key returns ~insertionPoint, so ~index - 1 is the nearest
                        // section start below; with starts {0, 6}, position 7 gives offset 6 and
                        // local index 1.
                        int indexOfKey = headers.indexOfKey( position);
                        offset = headers.keyAt(indexOfKey < 0 ? ~indexOfKey - 1 : indexOfKey);
                    }
                    IntroPagerAdapter itemAdapter1 = itemAdapter.dataSet;
                    ((ArrayList)itemAdapter1.items).set(position - offset, profile);
                    SectionAdapter modelAdapter1 = (SectionAdapter)itemAdapter1.listener;
                    if ( modelAdapter1 != null ) {
                        modelAdapter1.notifyItemsChanged( position, 1);
                    }

                    if ( modelAdapter.holders == null )
                    {
                        modelAdapter.holders = new CameraUpdate( 9);
                    }

                    SparseArray holderMap = ( SparseArray ) modelAdapter.holders.target;
                    // The profile is stored under this key only when nothing is there yet.
                    if ( holderMap.indexOfKey( 2131362559) < 0 ) {
                        holderMap.put( 2131362559, profile);
                    }
                }

                FrameLayout layout = ( FrameLayout ) drawer.headerView;
                if (layout != null) {
                    TextView nameView = (TextView) layout.findViewById( 2131362534);
                    if (nameView != null) {
                        if (user.isPremium()) {
                            android.view.ViewGroup.LayoutParams lyt = nameView.getLayoutParams();
                            // -2 is WRAP_CONTENT, so the premium icon sits right after the name
                            // rather than at the far edge.
                            lyt.width = -2;
                            nameView.setLayoutParams(lyt);
                            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231242, 0);
                            nameView.setCompoundDrawablePadding(16);
                        } else {
                            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                }

                // The avatar loads asynchronously; the header image changes when the result
                // arrives.
                this.preferenceStore.loadAvatar(user).subscribe(new ModifierFactoryKt(this));
            }
        }
    }
}
