// Parked (not compiled; its include file leaves it out): the first-commit lines of the drawer's
// account header and drawer builds, moved here verbatim from the file named below. They are
// MaterialDrawer's AccountHeaderBuilder.build() and DrawerBuilder.build() (and the header row's
// refresh of AccountHeader.updateProfile) inlined under invented names (navdrawer.HeaderBuilder,
// NotificationChannelHelper, navitems.HeaderSection, adapters.SectionAdapter, ui.IntroPagerAdapter,
// layout.ScrimLayoutParams, DrawerLayout's R8 field f0, ...), none of which is in the tree; the
// library keeps these members protected or private. GroupPickerDrawer builds the same header and
// drawer through MaterialDrawer's own builders instead.
// lines 3-6 of app/drawer/GroupPickerDrawer.java
import app.core.ValueHolder;

import app.dispatch.MapRequest;

// lines 9-15 of app/drawer/GroupPickerDrawer.java
import navdrawer.ClickListener;
import navdrawer.DrawerStateListener;
import navdrawer.HeaderBuilder;
import navdrawer.IndexedClickListener;
import navdrawer.LongClickListener;
import navdrawer.NotificationChannelHelper;

// lines 17-17 of app/drawer/GroupPickerDrawer.java
import navitems.HeaderSection;
// lines 21-23 of app/drawer/GroupPickerDrawer.java
import common.ActionHolderB;
import common.CameraUpdate;

// lines 32-32 of app/drawer/GroupPickerDrawer.java
import repository.AccountRepository;
// lines 38-41 of app/drawer/GroupPickerDrawer.java
import avatar.AvatarLoader;

import notification.NotificationFactory;

// lines 50-60 of app/drawer/GroupPickerDrawer.java
import app.adapter.ItemAdapter;

import adapters.SectionAdapter;
import adapters.DefaultListener;

import styling.EmbeddedBuilder;

import icons.IconDrawable;

import iconfont.MaterialIcons;

// lines 64-79 of app/drawer/GroupPickerDrawer.java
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
// lines 83-93 of app/drawer/GroupPickerDrawer.java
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
// lines 96-105 of app/drawer/GroupPickerDrawer.java
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.view.BezelImageView;
import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.WeakHashMap;
// lines 153-296 of app/drawer/GroupPickerDrawer.java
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
// lines 301-305 of app/drawer/GroupPickerDrawer.java
        NotificationChannelHelper drawerBuilder = new NotificationChannelHelper();
        drawerBuilder.contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        drawerBuilder.activity = activity;
        drawerBuilder.layoutManager = new LinearLayoutManager(1);
        drawerBuilder.headerBuilder = this.drawerHolder;
// lines 350-590 of app/drawer/GroupPickerDrawer.java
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
                scrimLayout.setMarginStart(drawerBuilder.activity.getResources().getDimensionPixelSize(2131165629));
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
// lines 594-605 of app/drawer/GroupPickerDrawer.java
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
// lines 716-765 of app/drawer/GroupPickerDrawer.java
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
