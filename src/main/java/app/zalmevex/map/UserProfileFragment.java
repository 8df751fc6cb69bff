/*
 * Shows one member's profile with a photo, an optional phone row, a timeline list and a
 * tracking-mode card, all inside a sliding panel. onAttach builds the SlidingPanel and puts its
 * header background on the action bar. onCreateView fetches dependencies from the app component,
 * assembles the panel's view tree for list or scroll content, and reads the USER_ID and
 * PROFILE_TYPE arguments to decide whether the profile is the current user's. onStart reloads the
 * user each time and refreshes the alerts view, adapter, photo and tracking card; onDestroyView
 * clears subscriptions and releases the panel's views so the next onCreateView inflates fresh
 * ones.
 */
package app.zalmevex.map;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.manuelpeinado.fadingactionbar.view.ObservableScrollView;

import app.alerts.ConsistencyAlertsView;
import app.billing.BillingManager;
import app.account2.ConsistencyRepository;
import app.events.ui.ContextHost;
import app.events.ui.EventTimelineAdapter;
import app.core4.MultiRoleHandler;
import images.ImageLoader;
import app.injection2.AppComponent;
import app.listeners.ClickDispatcher;
import app.logging.Logger2;
import zalmevex.map.PulseAnimationListener;
import app.notifications.AvatarClickListener;
import app.panel.PanelLayoutListener;
import app.panel.PanelScrollListener;
import app.panel.SlidingPanel;
import app.reactive.SubscriptionBag;
import app.scroll.ScrollChangedDispatcher;
import app.support.CommonUtils;
import app.circle.model.ZoneRepository;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.ConsistencyModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.member.TrackingModeIndicator;

public class UserProfileFragment extends Fragment implements ContextHost {

   /**
    * Looked up again on every updateTrackingIndicator call.
    */
   public TrackingModeIndicator trackingModeIndicator;
   public View trackingIndicatorView;

   public UserModel user;
   public DataStore dataStore;
   public ImageLoader imageLoader;
   public ConsistencyRepository consistencyHelper;
   public BillingManager memberRepository;
   public ConsistencyModel consistencyModel;
   public EventTimelineAdapter memberAdapter;
   public SlidingPanel headerHelper;
   public ObjectAnimator fadeOutAnimator, fadeInAnimator;

   public ConsistencyAlertsView statusHelper;
   public ZoneRepository trackingService;

   public View emptyView;

   public View phoneView;

   public boolean hasLoaded;
   public boolean showPhoneAction;
   /**
    * True when USER_ID matches the logged-in user's id; that hides the tracking card and the phone
    * row.
    */
   public boolean isCurrentUser;
   /**
    * Taken from the viewed member's isLoggedIn at view creation; decides whether the tracking card
    * is clickable.
    */
   public boolean canRequestTracking;
   public int pageHeight;
   /**
    * 70% of the screen width, truncated; e.g. 1080 px wide gives 756.
    */
   public int photoHeight;

   public final SubscriptionBag subscriptions = new SubscriptionBag();
   /**
    * Given to the panel as its state listener in onAttach.
    */
   public final MultiRoleHandler backClickListener = new MultiRoleHandler(this, 22);
   public final PulseAnimationListener fadeListener = new PulseAnimationListener(this, 2);

   /**
    * Returns the activity itself, so it is null while the fragment is detached.
    */
   @Override public final Context getContext() {
      return getActivity();
   }

   @Override public final void onAttach(Activity activity) {
      super.onAttach(activity);
      SlidingPanel panel = new SlidingPanel();
      panel.lastState = -1;
      // One callback serves a scroll view and the other a list; onCreateView attaches whichever
      // matches the content layout.
      panel.scrollChangedCallback = new ScrollChangedDispatcher(panel, 1);
      panel.listScrollListener = new PanelScrollListener(panel, 0);
      panel.headerBackgroundResId = 2131231414;
      panel.headerLayoutResId = 2131558727;
      panel.contentLayoutResId = 2131558728;
      headerHelper = panel;
      // The activity must be an AppCompatActivity for this cast.
      panel.metrics = l.b_2.of(((AppCompatActivity) activity).getSupportActionBar());
      if (panel.headerBackground == null) {
         panel.headerBackground = ContextCompat.getDrawable(activity, panel.headerBackgroundResId);
      }
      Drawable headerBackground = panel.headerBackground;
      ActionBar actionBar = panel.metrics.actionBar;
      // With no action bar the background is simply not applied.
      if (actionBar != null) {
         actionBar.setBackgroundDrawable(headerBackground);
      }

      headerHelper.stateListener = backClickListener;
   }

   @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      FamilonetApplication app = FamilonetApplication.fromContext(getActivity());
      AppComponent appComponent = app.appComponent;
      // Dependencies are fetched on every view creation, before the arguments that need the data
      // store are read.
      dataStore = (DataStore) appComponent.dataStoreProvider.get();
      consistencyHelper = appComponent.consistencyRepository();
      imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
      memberRepository = (BillingManager) appComponent.billingManagerProvider.get();
      trackingService = CommonUtils.getDatabase(app);

      SlidingPanel panel = headerHelper;
      panel.inflater = inflater;
      // Inflated only when missing; onDestroyView nulls both so a recreated view gets new ones.
      if (panel.contentView == null) {
         panel.contentView = inflater.inflate(panel.contentLayoutResId, null);
      }
      if (panel.handleView == null) {
         panel.handleView = inflater.inflate(panel.headerLayoutResId, null, false);
      }
      panel.peekHeight = panel.contentView.getContext().getResources().getDimensionPixelSize(2131165928);
      panel.overlayView = panel.contentView.findViewById(2131362487);
      ListView contentList = (ListView) panel.contentView.findViewById(android.R.id.list);
      final ViewGroup root;
      if (contentList != null) {
         // list content: an empty list header reserves the space below the header
         root = (ViewGroup) panel.inflater.inflate(2131558539, null);
         root.addView(panel.contentView);
         panel.rootLayout = (FrameLayout) root.findViewById(2131362295);
         panel.rootLayout.findViewById(2131362294).setBackgroundResource(2131231059);
         panel.rootLayout.addView(panel.handleView, 0);
         // The sheet container is a zero-height, non-selectable list header added before the list
         // gets its adapter.
         panel.sheetContainer = new FrameLayout(contentList.getContext());
         panel.sheetContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
         contentList.addHeaderView(panel.sheetContainer, null, false);
         panel.headerView = root.findViewById(2131362296);
         FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) panel.headerView.getLayoutParams();
         // The header view is made as tall as the whole display, e.g. 1920 px on a 1080 by 1920
         // screen.
         layoutParams.height = ((WindowManager) contentList.getContext().getSystemService(Context.WINDOW_SERVICE))
               .getDefaultDisplay().getHeight();
         panel.headerView.setLayoutParams(layoutParams);
         contentList.setOnScrollListener(panel.listScrollListener);
      } else {
         // other content is hosted inside an observable scroll view
         root = (ViewGroup) panel.inflater.inflate(2131558540, null);
         ((ObservableScrollView) root.findViewById(2131362297)).setOnScrollChangedCallback(panel.scrollChangedCallback);
         ViewGroup scrollContent = (ViewGroup) root.findViewById(2131362292);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.MATCH_PARENT);
         panel.contentView.setLayoutParams(params);
         scrollContent.addView(panel.contentView);
         panel.rootLayout = (FrameLayout) root.findViewById(2131362295);
         panel.rootLayout.findViewById(2131362294).setBackgroundResource(2131231059);
         panel.rootLayout.addView(panel.handleView, 0);
         // In the scroll layout the sheet container comes from the inflated layout instead of
         // being created.
         panel.sheetContainer = (FrameLayout) scrollContent.findViewById(2131362293);
      }
      int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
      // The handle is measured before layout so updateHeaderHeight gets a value now; the global
      // layout listener lets the panel react once real layout happens.
      panel.handleView.measure(widthSpec, heightSpec);
      panel.updateHeaderHeight(panel.handleView.getMeasuredHeight());
      root.getViewTreeObserver().addOnGlobalLayoutListener(new PanelLayoutListener(panel, 0));

      Bundle args = getArguments();
      // Without a USER_ID key, user stays null and the whole profile body below is skipped.
      if (args.containsKey("USER_ID")) {
         String userId = args.getString("USER_ID");
         String type = args.getString("PROFILE_TYPE");
         // For type "UserModel" the current user is tried first; if absent or of another id, the
         // member is loaded by id and tracking requests depend on whether they are logged in.
         if (TextUtils.equals(type, "UserModel")) {
            user = dataStore.getCurrentUser();
            if (user != null && user.getId().equals(userId)) {
               isCurrentUser = true;
            } else {
               user = dataStore.getModel(userId, UserModel.class);
               canRequestTracking = user.isLoggedIn();
            }
            consistencyModel = consistencyHelper.loadConsistencyModel(user);
         } else {
            // Any other type leaves user null, so nothing below runs.
            isCurrentUser = false;
            canRequestTracking = false;
         }
      }

      if (user != null) {
         // Example: the current user gives false; another member with alert set and a non-empty
         // phone gives true; a missing phone gives false.
         showPhoneAction = isCurrentUser || !user.getAlert() || TextUtils.isEmpty(user.getPhone()) ? false : true;

         if (user != null && user.isLoggedIn()) {
            // Created only for a logged-in member; otherwise statusHelper stays null and the
            // adapter receives null.
            statusHelper = new ConsistencyAlertsView(getActivity(), user, consistencyModel);
         }
         final ImageView imageView = (ImageView) root.findViewById(R.id.profilePhoto);
         int screenWidth = getResources().getDisplayMetrics().widthPixels;
         photoHeight = (int) (0.7 * screenWidth);
         // The photo fills the full width at the height computed above.
         imageView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, photoHeight));

         ListView listView = (ListView) root.findViewById(android.R.id.list);
         if (user != null) {
            memberAdapter = new EventTimelineAdapter(this, user, statusHelper, isCurrentUser, trackingService, dataStore, memberRepository);
            listView.setAdapter(memberAdapter);
         }

         if (showPhoneAction) {
            phoneView = root.findViewById(R.id.profilePhoneLayout);
            phoneView.setVisibility(View.VISIBLE);
            phoneView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutDispatcher(this, 0));
            TextView phoneText = (TextView) phoneView.findViewById(R.id.profilePhone);
            String phone = user.getPhone();
            if (!TextUtils.isEmpty(phone)) {
               phoneView.setOnClickListener(new AvatarClickListener(8, this, phone));
            }
            phoneText.setText(phone);
         } else {
            root.findViewById(R.id.profilePhoneLayout).setVisibility(View.GONE);
         }

         // Animators exist only when the phone row is shown; both fade over 200 ms and share
         // fadeListener.
         if (phoneView != null) {
            fadeOutAnimator = ObjectAnimator.ofFloat(phoneView, "alpha", new float[] { 1.0F, 0.0F });
            fadeOutAnimator.setDuration(200L);
            fadeOutAnimator.addListener(fadeListener);
            fadeInAnimator = ObjectAnimator.ofFloat(phoneView, "alpha", new float[] { 0.0F, 1.0F });
            fadeInAnimator.setDuration(200L);
            fadeInAnimator.addListener(fadeListener);
         }
      }

      return root;
   }

   @Override public final void onDestroyView() {
      super.onDestroyView();
      // Releasing the panel's views makes the next onCreateView inflate fresh ones instead of
      // reusing views from the old tree.
      subscriptions.clear();
      headerHelper.contentView = null;
      headerHelper.handleView = null;
   }

   @Override public final void onStart() {
      super.onStart();
      // Reloaded on every start so changes made on other screens show up.
      reloadUser();
   }

   public final void reloadUser() {
      try {
         UserModel updatedUser = null;
         // The current user is re-read directly, others by the saved id; when neither yields a
         // user, only the tracking card is refreshed.
         if (isCurrentUser) {
            updatedUser = dataStore.getCurrentUser();
         } else if (user != null) {
            updatedUser = dataStore.getModel(user.getId(), UserModel.class);
         }

         if (updatedUser != null) {
            user = updatedUser;
            if (statusHelper != null) {
               statusHelper.refresh();
            }
            if (memberAdapter != null) {
               memberAdapter.reload();
            }
            // Without a view, e.g. after it was destroyed, only the data and adapter are
            // refreshed.
            if (getView() != null) {
               // update image
               ImageView imageView = (ImageView) getView().findViewById(R.id.profilePhoto);
               imageLoader.load(user).into(imageView);

               updateTrackingIndicator(getView());
            }
         } else if (getView() != null) {
            updateTrackingIndicator(getView());
         }
      } catch (Exception e) {
         // Any failure is logged and swallowed so a failed refresh does not end the screen.
         Logger2.warn(e);
      }
   }

   public final void updateTrackingIndicator(View root) {
      // The current user never sees the tracking card.
      if (isCurrentUser) {
         // hide tracking indicator for current user
         root.findViewById(R.id.profileCard).setVisibility(View.GONE);
         return;
      }
      trackingIndicatorView = root.findViewById(R.id.profileCard);
      trackingModeIndicator = (TrackingModeIndicator) trackingIndicatorView.findViewById(R.id.indicatorView);
      if (((UserModel) user != null)) {
         String trackingMode = user.getTrackingMode(dataStore.getActiveGroupId());
         // The card title is replaced only for modes other than "anytime".
         if (!"anytime".equals(trackingMode)) {
            ((TextView) trackingIndicatorView.findViewById(R.id.profileCardTitle)).setText(2131887055);
         }

         emptyView = trackingIndicatorView.findViewById(2131362841);
         trackingModeIndicator.setTrackingMode(trackingMode);
         // Only a logged-in member's card accepts clicks, handled by a ClickDispatcher of kind 11.
         if (canRequestTracking) {
            trackingIndicatorView.setEnabled(true);
            trackingIndicatorView.setClickable(true);
            trackingIndicatorView.setBackgroundResource(2131231526);
            trackingIndicatorView.setOnClickListener(new ClickDispatcher(this, 11));
         } else {
            trackingIndicatorView.setEnabled(false);
            trackingIndicatorView.setClickable(false);
            trackingIndicatorView.setBackgroundResource(2131231527);
         }
      } else {
         // Without a user the card shows "anytime" and is disabled.
         trackingModeIndicator.setTrackingMode("anytime");
         trackingIndicatorView.setEnabled(false);
         trackingIndicatorView.setClickable(false);
         trackingIndicatorView.setBackgroundResource(2131231527);
      }
   }

}
