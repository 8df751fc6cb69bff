/*
 * Renders one member row of a location list: avatar, name, premium icon, status line, relative
 * time and alert icon, plus a glow and a shared-content section that are inflated only when first
 * needed. setMember drives everything from a MemberLocationItem, tags the view with the member's
 * location and may queue a geocode request. The result comes back through onSuccess or onFailure,
 * which ignore any result whose location id no longer matches the tag, since the view may have
 * been rebound to another member in the meantime. Services are pulled from the application
 * component once, in the constructor.
 */
package app.location2;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account2.ConsistencyInteractor;
import app.account2.ConsistencyRepository;
import app.core.util2.AppHelpers;
import app.injection2.AppComponent;
import app.listeners.ClickDispatcher;
import services.ContextServices;
import app.share.model.SharedImageModel;

import analytics2.AnalyticsDispatcher;

import androidx.core.content.ContextCompat;

import images.ImageLoader;

import location.AddressCallback;
import location.GeocodeQueue;

import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneactionModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.GlowView;
import net.zalmevex.android.ui.widget.RelativeTimeTextView;
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

import formatting.TitleFormatter;

public final class LocationItemView extends FrameLayout implements AddressCallback {
    /**
     * Queue that geocode requests go to; answers arrive through this view's AddressCallback
     * methods.
     */
    public final GeocodeQueue imageLoader;
    public final DataStore dataStore;
    /**
     * Builds image requests for both member avatars and shared images.
     */
    public final ImageLoader avatarRequestFactory;
    public final ZalmevexAvatarView avatarView;
    public final View selectionView;
    public final TextView nameView;
    public final ImageView premiumIcon;
    public final TextView statusView;
    public final ImageView alertIcon;
    public final RelativeTimeTextView timeView;
    /**
     * Color applied to the status line whenever the status and time layout is used.
     */
    public final int textColor;
    public final Context context;
    /**
     * Item from the last setMember call; the callbacks and updateAlertIcon read it, so they assume
     * setMember has already run.
     */
    public MemberLocationItem member;
    public GlowView glowView;
    /**
     * The stubs and the views inflated from them start as null, are filled on first need and are
     * then reused across rebinds.
     */
    public ViewStub sharedImageStub;
    public ViewStub glowStub;
    public View sharedImageContainer;

    static {
        AppHelpers.dpToPx(Resources.getSystem(), 20.0f);
    }

    public LocationItemView(final Context context) {
        super(context);
        final AppComponent appComponent = FamilonetApplication.fromContext(context).appComponent;
        this.imageLoader = (GeocodeQueue) appComponent.geocodeQueueProvider.get();
        this.dataStore = (DataStore) appComponent.dataStoreProvider.get();
        this.avatarRequestFactory = (ImageLoader) appComponent.imageLoaderProvider.get();
        final AnalyticsDispatcher analytics = (AnalyticsDispatcher) appComponent.analyticsDispatcherProvider.get();
        // The layout must be inflated into this frame before any of the lookups below can find
        // their views.
        inflate(context, R.layout.checklist_item_view_layout, this);
        this.avatarView = (ZalmevexAvatarView) this.findViewById(R.id.memberAvatarView);
        this.selectionView = this.findViewById(R.id.selectionView);
        this.nameView = (TextView) this.findViewById(R.id.memberNameView);
        this.premiumIcon = (ImageView) this.findViewById(R.id.premiumIcon);
        this.statusView = (TextView) this.findViewById(R.id.memberStatusView);
        this.alertIcon = (ImageView) this.findViewById(R.id.locationAlert);
        this.timeView = (RelativeTimeTextView) this.findViewById(R.id.timeText);
        this.textColor = ContextCompat.getColor(context, R.color.main_text_color_partly_transparent);
        this.context = context;
    }

    /**
     * Runs when a geocode finishes; the tag check drops results for a location this row no longer
     * shows, for example after recycling, and a non-LocationModel tag drops them too.
     */
    @Override
    public final void onSuccess(final LocationModel location) {
        final Object tag = this.getTag();
        if (!(tag instanceof LocationModel) || !TextUtils.equals(((LocationModel) tag).getId(), location.getId())) {
            return;
        }
        // Updates the member from the geocoded location, then rereads the alert icon, time prefix
        // and title from it.
        this.member.applyLocation(this.context, location);
        this.updateAlertIcon();
        this.timeView.setPrefix(this.member.descriptionRes);
        this.statusView.setText(this.member.title);
    }

    @Override
    public final void onFailure(final LocationModel location) {
        final Object tag = this.getTag();
        if (!(tag instanceof LocationModel) || !TextUtils.equals(((LocationModel) tag).getId(), location.getId())) {
            return;
        }
        // On failure the status falls back to text formatted from the location itself.
        this.statusView.setText(TitleFormatter.format(this.context, location));
    }

    /**
     * Clears the icon for hidden or logged-out members and when iconRes is -1; otherwise shows
     * iconRes.
     */
    public final void updateAlertIcon() {
        if (!this.member.visible || this.member.loggedOut || this.member.iconRes == -1) {
            this.alertIcon.setImageDrawable(null);
            return;
        }
        this.member.location.getType();
        this.alertIcon.setImageResource(this.member.iconRes);
    }

    /**
     * Rebinds the whole row, branching on visible, loggedOut and hasLocation, and then decides
     * whether the shared-content section is shown.
     */
    public void setMember(final MemberLocationItem locationItem) {
        this.member = locationItem;
        // The section is hidden up front so that a row rebound to a member without shared content
        // does not keep the previous member's content.
        if (this.sharedImageContainer != null) {
            this.sharedImageContainer.setVisibility(View.GONE);
        }
        // A ViewStub can be inflated only once, so both the stub lookup and the inflated GlowView
        // are cached and reused.
        if (this.member.visible && this.member.user.getAlert()) {
            if (this.glowStub == null) {
                this.glowStub = (ViewStub) this.findViewById(R.id.glowStub);
            }
            if (this.glowView == null) {
                this.glowView = (GlowView) this.glowStub.inflate().findViewById(R.id.checkListGlowView);
            }
            this.glowView.setVisibility(View.VISIBLE);
            final GlowView glow = this.glowView;
            // start the glow animation only once
            if (!glow.glowing) {
                glow.glowing = true;
                glow.startTime = System.currentTimeMillis();
                glow.updater.sendEmptyMessage(0);
            }
        } else if (this.glowView != null) {
            // Stops the glow and hides it with INVISIBLE, which keeps its layout space.
            this.glowView.glowing = false;
            this.glowView.setVisibility(View.INVISIBLE);
        }
        this.nameView.setText(this.member.user.getName());
        // The premium icon shows only for members who are both visible and premium.
        this.premiumIcon.setVisibility((!this.member.visible || !this.member.user.isPremium()) ? View.GONE : View.VISIBLE);
        final UserModel currentUser = this.member.currentUser;
        // A current user who is not premium gets a tappable icon (dispatch code 29); a premium or
        // null current user gets an icon that cannot be clicked or focused.
        if (currentUser != null && !currentUser.isPremium()) {
            this.premiumIcon.setOnClickListener(new ClickDispatcher(this, 29));
        } else {
            this.premiumIcon.setClickable(false);
            this.premiumIcon.setFocusable(false);
        }
        // onSuccess and onFailure compare against this tag, so it is set before any geocode
        // request below is queued.
        this.setTag(this.member.location);
        this.avatarView.setAlpha(this.member.alpha);
        this.avatarView.setIconVisible(true);
        // The status and time layout is used unless the member is both logged out and hidden; that
        // case takes the multi-line statusText branch.
        if (!this.member.loggedOut || this.member.visible) {
            this.statusView.setSingleLine(true);
            this.statusView.setEllipsize(TextUtils.TruncateAt.END);
            this.statusView.setTextColor(this.textColor);
            this.timeView.setVisibility(View.VISIBLE);
            // Full details need a location and an active login; otherwise the time view shows a
            // logged-out or no-location message instead of a date.
            if (this.member.hasLocation && !this.member.loggedOut) {
                this.timeView.setTextSize(12.0f);
                this.timeView.setDate(this.member.measuredAt);
                this.timeView.setPrefix(this.member.descriptionRes);
                this.statusView.setText(this.member.title);
                this.updateAlertIcon();
                final LocationModel loc = this.member.location;
                // Zone action locations are not geocoded; other locations queue a request with
                // this view as the callback.
                if (!(loc instanceof ZoneactionModel)) {
                    this.imageLoader.requestGeocode(loc, (AddressCallback) this, 2, 1);
                }
            } else {
                this.statusView.setText("");
                this.timeView.hasDate = false;
                this.timeView.setPrefix(-1);
                if (this.member.loggedOut) {
                    this.timeView.setText(this.getResources().getString(R.string.checklist_item_view_logged_out));
                } else {
                    this.timeView.setText(this.getResources().getString(R.string.checklist_item_view_no_location));
                }
                this.alertIcon.setImageDrawable(null);
                // Message rows use text size 14, while date rows use 12, set in the branch above.
                this.timeView.setTextSize(14.0f);
            }
        } else {
            // The member is logged out and hidden: no alert icon, no time, no avatar icon, and a
            // status that shows statusText across lines, or empty text when statusText is null.
            this.alertIcon.setImageDrawable(null);
            this.statusView.setSingleLine(false);
            this.timeView.setVisibility(View.GONE);
            this.avatarView.setIconVisible(false);
            final SpannableString statusText = this.member.statusText;
            if (statusText != null) {
                this.statusView.setText((CharSequence) statusText);
            } else {
                this.statusView.setText("");
            }
        }
        // Only visible members get an avatar load, whether logged out or not; the tracking icon is
        // resolved for the active group, or set to 0 when no group is active.
        if (this.member.visible) {
            this.avatarView.setIconVisible(!this.member.loggedOut);
            if (!this.member.loggedOut) {
                final String groupId = this.dataStore.getActiveGroupId();
                if (groupId != null) {
                    final ConsistencyRepository consistencies = ContextServices.getConsistencyRepository(this.context);
                    this.avatarView.setIcon(((ConsistencyInteractor) consistencies).getTrackingIcon(this.member.user, groupId));
                } else {
                    this.avatarView.setIcon(0);
                }
            }
            this.avatarRequestFactory.forUser(this.member.user).m(this.avatarView.getAvatarImageView());
        }
        // Shared content is considered only for members who are not logged out and have a non-null
        // location.
        if (!locationItem.loggedOut) {
            final LocationModel location = locationItem.location;
            if (location == null) {
                return;
            }
            boolean hasImage = false;
            if (location.getSharedImage() != null) {
                hasImage = true;
            }
            // Company counts only when the list is non-null and non-empty; a message counts only
            // when it is non-empty.
            final List<UserModel> company = location.getCompany(this.dataStore);
            boolean hasCompany = false;
            if (company != null && company.size() > 0) {
                hasCompany = true;
            }
            boolean hasMessage = false;
            if (!TextUtils.isEmpty((CharSequence) location.getMessage())) {
                hasMessage = true;
            }
            // The container appears when any of image, message or company is present, and each of
            // the three parts is then shown or hidden on its own.
            if (hasImage || hasMessage || hasCompany) {
                if (this.sharedImageStub == null) {
                    this.sharedImageStub = (ViewStub) this.findViewById(R.id.sharedImageStub);
                }
                // The first use inflates the stub, which also makes the container visible; later
                // uses reuse the container and show it again after the hide at the top of this
                // method.
                if (this.sharedImageContainer == null) {
                    this.sharedImageContainer = this.sharedImageStub.inflate();
                    // The top margin is applied only at first inflation.
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, this.getResources().getDimensionPixelSize(R.dimen.shared_image_margin_top), 0, 0);
                    this.sharedImageContainer.setLayoutParams(params);
                } else {
                    this.sharedImageContainer.setVisibility(View.VISIBLE);
                }
                final ImageView sharedImageView = (ImageView) this.sharedImageContainer.findViewById(R.id.sharedImageView);
                final TextView sharedMessageTextView = (TextView) this.sharedImageContainer.findViewById(R.id.sharedMessageTextView);
                final TextView sharedCompanyTextView = (TextView) this.sharedImageContainer.findViewById(R.id.sharedCompanyTextView);
                if (hasImage) {
                    final SharedImageModel sharedImage = location.getSharedImage();
                    final Resources res = this.getResources();
                    // The image spans the screen width minus the default edge padding on both
                    // sides; for example, a 1080 px screen with 48 px padding gives a width of
                    // 984.
                    final int screenWidth = AppHelpers.getScreenSize(this.getContext()).x;
                    final float horizontalPadding = res.getDimension(R.dimen.edge_space_default);
                    final int imageViewWidth = Math.round(screenWidth - 2.0f * horizontalPadding);
                    // Float division; a zero width with a nonzero height gives Infinity, which is
                    // clamped to 0.8, while 0 by 0 gives NaN, which fails both checks and rounds
                    // to a height of 0.
                    final float imageRatio = sharedImage.getHeight() / (float) sharedImage.getWidth();
                    // keep the aspect ratio between 0.4 and 0.8
                    final float dstRatio = (imageRatio > 0.8f) ? 0.8f : ((imageRatio < 0.4f) ? 0.4f : imageRatio);
                    // Continuing the example, a 1000x2000 image has a ratio of 2.0, which is
                    // clamped to 0.8, so the height is round(984 × 0.8) = round(787.2) = 787.
                    final int imageViewHeight = Math.round(imageViewWidth * dstRatio);
                    final ViewGroup.MarginLayoutParams imageViewLayoutParams = (ViewGroup.MarginLayoutParams) new LinearLayout.LayoutParams(imageViewWidth, imageViewHeight);
                    imageViewLayoutParams.setMargins(0, (int) this.getResources().getDimension(R.dimen.shared_message_margin_top), 0, 0);
                    sharedImageView.setLayoutParams((ViewGroup.LayoutParams) imageViewLayoutParams);
                    sharedImageView.setVisibility(View.VISIBLE);
                    this.avatarRequestFactory.forSharedImage(sharedImage).m(sharedImageView);
                } else {
                    sharedImageView.setVisibility(View.GONE);
                }
                if (!hasMessage) {
                    sharedMessageTextView.setVisibility(View.GONE);
                } else {
                    sharedMessageTextView.setVisibility(View.VISIBLE);
                    sharedMessageTextView.setText(location.getMessage());
                }
                if (hasCompany) {
                    sharedCompanyTextView.setVisibility(View.VISIBLE);
                    final StringBuilder builder = new StringBuilder();
                    builder.append(this.getResources().getString(R.string.location_with_prefix));
                    // Joins the names with commas and puts the localized "and" before the last
                    // one: users A, B and C give the prefix followed by "A, B and C", two users
                    // give "A and B", and one user gives just "A".
                    for (int i = 0, size = company.size(); i < size; ++i) {
                        final UserModel user = company.get(i);
                        builder.append(AppHelpers.boldHtml(user.getName()));
                        if (i < size - 1) {
                            if (i == size - 2) {
                                builder.append(' ');
                                builder.append(this.getResources().getString(R.string.location_and_conjunction));
                                builder.append(' ');
                            } else {
                                builder.append(", ");
                            }
                        }
                    }
                    // Html.fromHtml turns the bold markup built above into styled text.
                    sharedCompanyTextView.setText((CharSequence) Html.fromHtml(builder.toString()));
                } else {
                    sharedCompanyTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only the selection view's state is changed; super is not called, so this frame's own
     * selected state stays as it was.
     */
    @Override
    public void setSelected(final boolean selected) {
        this.selectionView.setSelected(selected);
    }
}
