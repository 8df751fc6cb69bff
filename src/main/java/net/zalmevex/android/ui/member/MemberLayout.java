/*
 * Displays one member row: avatar, name, premium badge, location state and time, an optional alert
 * glow, and an optional check-in block with photo, message and company. setMember does the whole
 * bind and runs again for each member a recycled row shows, so each branch resets what a previous
 * member may have left. The row's tag holds the member's current location, and the
 * LocationPresenter callbacks compare ids against it to drop updates for a location the row no
 * longer shows. Dependencies come from the application component in the constructor; the glow and
 * check-in views are inflated from ViewStubs on first need and cached.
 */
package net.zalmevex.android.ui.member;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import di.FamilonetAndroidComponent;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import location.LocationPresenter;

import util.DisplayUtils;
import util.LocationFormatter;

import java.util.List;

import imaging.ImageLoader;

import media.SharedImage;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneactionModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.GlowView;
import net.zalmevex.android.ui.widget.RelativeTimeTextView;
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

import memberlist.MemberItem;

import handlers.PremiumBadgeClickHandler;

import avatars.MemberIcons;

import icons.IconResolver;

public class MemberLayout extends FrameLayout implements LocationPresenter.Listener {
    static {
        DisplayUtils.dpToPx(Resources.getSystem(), 20.0F);
    }

    @BindView(R.id.single_member_parent)
    public View parentLayout;

    @BindView(R.id.single_member_profile_image)
    public ZalmevexAvatarView profileImageView;
    @BindView(R.id.single_member_name)
    public TextView userName;

    @BindView(R.id.single_member_state)
    public TextView locationState;

    @BindView(R.id.single_member_state_icon)
    public ImageView locationStateIcon;

    @BindView(R.id.single_member_time)
    public RelativeTimeTextView locationTime;

    @BindView(R.id.single_member_premium)
    public ImageView premiumImageView;
    @BindColor(R.color.text_primary)
    public int textColor;
    public GlowView glowView;
    public MemberItem member;
    public LocationPresenter presenter;
    public DataStore dataStore;
    public ImageLoader imageLoader;
    public IconResolver iconResolver;
    public final Context context;
    /**
     * checkinStub and checkinView follow the same pattern as the glow pair: the stub is looked up
     * and inflated once, after which only checkinView is shown or hidden.
     */
    public ViewStub checkinStub;
    public View checkinView;
    public ViewStub glowStub;

    public MemberLayout(Context context) {
        super(context);
        FamilonetAndroidComponent component = FamilonetApplication.from(context).component;
        presenter = component.locationPresenterProvider.get();
        dataStore = component.dataStoreProvider.get();
        imageLoader = component.imageLoaderProvider.get();
        iconResolver = component.iconResolverProvider.get();
        // Inflates single_member into this frame so the views exist before ButterKnife binds them.
        inflate(context, R.layout.single_member, this);
        ButterKnife.bind(this, this);
        this.context = context;
    }

    @Override
    public final void onLocationChanged(final LocationModel location) {
        // The tag is the location set in setMember; a callback for any other id, or before any
        // bind, is ignored because the row may now show another member.
        final Object localTag = getTag();
        if (localTag == null ||
                !(localTag instanceof LocationModel) ||
                !TextUtils.equals(((LocationModel) localTag).getId(), location.getId())) {
            return;
        }
        // The item recomputes its derived fields first, then the icon, time prefix and state text
        // are redrawn from them.
        member.updateLocation(context, location);

        updateStateIcon();
        locationTime.setPrefix(member.timePrefix);
        locationState.setText(member.stateText);
    }

    @Override
    public final void onLocationStateChanged(final LocationModel location) {
        final Object localTag = getTag();
        if (localTag == null ||
                !(localTag instanceof LocationModel) ||
                !TextUtils.equals(((LocationModel) localTag).getId(), location.getId())) {
            return;
        }
        // Only the state text changes here, formatted straight from the location rather than from
        // the member's stored stateText.
        locationState.setText(LocationFormatter.getStateText(context, location));

    }

    public final void updateStateIcon() {

        // -1 marks a member with no state icon; the icon is cleared for it and for inactive or
        // logged-out members.
        if (!member.isActive || member.isLoggedOut || member.stateIconRes == -1) {
            locationStateIcon.setImageDrawable(null);
        } else {
            member.location.getType();
            locationStateIcon.setImageResource(member.stateIconRes);
        }
    }

    public void setMember(final MemberItem member) {
        this.member = member;

        // Hidden first so a recycled row never shows the previous member's check-in; it is made
        // visible again near the end only when there is something to show.
        if (checkinView != null) {
            checkinView.setVisibility(GONE);
        }

        //handle highlighting
        if (this.member.isActive && this.member.user.getAlert()) {
            // ViewStub.inflate can run only once because the stub leaves the hierarchy, so the
            // stub and the glow view it yields are both cached.
            if (glowStub == null) {
                glowStub = findViewById(R.id.single_member_glowview_stubview);
            }
            if (glowView == null) {
                final View stub = glowStub.inflate();
                glowView = stub.findViewById(R.id.single_member_alert_glow);
            }
            glowView.setVisibility(VISIBLE);
            // Starting only when not already glowing keeps the startTime of a running glow, so
            // rebinding the same alerting member sends no second message to its handler.
            if (!glowView.glowing) {
                glowView.glowing = true;
                glowView.startTime = System.currentTimeMillis();
                glowView.handler.sendEmptyMessage(0);
            }
        } else if (glowView != null) {
            glowView.glowing = false;
            glowView.setVisibility(INVISIBLE);
        }
        userName.setText(this.member.user.getName());

        premiumImageView.setVisibility((this.member.isActive && this.member.user.isPremium()) ? View.VISIBLE : View.GONE);
        // The badge gets a click handler only when a current user exists and is not premium;
        // otherwise it is made neither clickable nor focusable, though a listener set on an
        // earlier bind stays attached.
        if (this.member.currentUser != null && !this.member.currentUser.isPremium()) {
            premiumImageView.setOnClickListener(new PremiumBadgeClickHandler(this, 2));
        } else {
            premiumImageView.setClickable(false);
            premiumImageView.setFocusable(false);
        }
        // Set before presenter.request below so callbacks for this member's location pass the id
        // check in onLocationChanged.
        setTag(this.member.location);
        profileImageView.setAlpha(this.member.avatarAlpha);
        // Reset to logged in on every bind; the branches below switch it off for logged-out
        // members.
        profileImageView.setLoggedIn(true);
        // Logged out and inactive: the state text may wrap and the time is hidden; loggedOutText
        // replaces the state text only when non-null.
        if (this.member.isLoggedOut && !this.member.isActive) {
            locationStateIcon.setImageDrawable(null);
            locationState.setSingleLine(false);
            locationTime.setVisibility(GONE);
            profileImageView.setLoggedIn(false);
            if (this.member.loggedOutText != null) {
                locationState.setText(this.member.loggedOutText);
            }
        } else {
            locationState.setSingleLine(true);
            locationState.setEllipsize(TextUtils.TruncateAt.END);
            locationState.setTextColor(textColor);

            locationTime.setVisibility(VISIBLE);
            if (this.member.hasLocation && !this.member.isLoggedOut) {
                locationTime.setTextSize(12);
                locationTime.setDate(this.member.locationDate);
                locationTime.setPrefix(this.member.timePrefix);
                locationState.setText(this.member.stateText);

                updateStateIcon();

                final LocationModel lm = this.member.location;
                // Zone actions are not sent to the presenter, so such rows get no later location
                // callbacks.
                if (!(lm instanceof ZoneactionModel)) {
                    presenter.request(lm, this, 2, 1);
                }
            } else {
                // Without a usable location the state line is blanked and the time view shows a
                // fixed message, logged out or no location yet, at size 14 instead of 12.
                locationState.setText("");
                locationTime.relativeTimeEnabled = false;
                locationTime.setPrefix(-1);
                if (this.member.isLoggedOut) {
                    locationTime.setText(getResources().getString(R.string.profile_logged_out));
                } else {
                    locationTime.setText(getResources().getString(R.string.tile_location_no_location_yet));
                }
                locationStateIcon.setImageDrawable(null);
                locationTime.setTextSize(14);
            }
        }

        // Avatar, icon and logged-in look are only updated for active members; the member icon
        // needs an active group id and falls back to 0 without one.
        if (this.member.isActive) {
            profileImageView.setLoggedIn(!this.member.isLoggedOut);
            if (!member.isLoggedOut) {
                final String groupId = dataStore.getActiveGroupId();
                if (groupId != null) {
                    profileImageView.setIcon(MemberIcons.get(context).iconFor(member.user, groupId));
                } else {
                    profileImageView.setIcon(0);
                }
            }
            imageLoader.loadAvatar(member.user).intoAvatar(profileImageView);
        }

        // No check-in block is shown for logged-out members, members without a location, or a
        // location with no image, message or company; checkinView then stays hidden from the top
        // of this method.
        if (member.isLoggedOut) return;

        final LocationModel location = member.location;
        if (location == null) return;

        final boolean hasImage = location.getSharedImage() != null;
        final List<UserModel> users = location.getCompany(dataStore);
        final boolean hasCompany = users != null && users.size() > 0;
        final boolean hasMessage = !TextUtils.isEmpty(location.getMessage());

        if (!hasImage && !hasMessage && !hasCompany) return;

        if (checkinStub == null) {
            checkinStub = findViewById(R.id.single_member_stubview);
        }
        if (checkinView == null) {
            // The first inflation also gives the block full width and a spacing_small top margin;
            // later binds only make it visible again.
            checkinView = checkinStub.inflate();
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_small), 0, 0);
            checkinView.setLayoutParams(params);
        } else {
            checkinView.setVisibility(VISIBLE);
        }
        final ImageView image = checkinView.findViewById(R.id.image);
        final TextView title = checkinView.findViewById(R.id.single_member_checkin_title);
        final TextView company = checkinView.findViewById(R.id.single_member_checkin_company);

        if (hasImage) {
            final SharedImage sharedImage = location.getSharedImage();
            final Resources resources = getResources();
            // The image spans the screen width minus spacing_large on each side, and its height
            // follows the photo's aspect ratio clamped to 0.4 to 0.8 of that width. Example: a
            // 1080 px screen with 48 px spacing gives width 984; a 1000 by 2000 photo has ratio
            // 2.0, clamped to 0.8, so height 787; a 1600 by 400 photo has ratio 0.25, raised to
            // 0.4, so height 394.
            final int width = Math.round(DisplayUtils.getScreenSize(getContext()).x - resources.getDimension(R.dimen.spacing_large) * 2);
            float ratio = (float) sharedImage.height / (float) sharedImage.width;

            if (ratio > 0.8f) ratio = 0.8f;
            else if (ratio < 0.4f) ratio = 0.4f;

            final int height = Math.round(width * ratio);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(0, (int) getResources().getDimension(R.dimen.spacing_medium), 0, 0);
            image.setLayoutParams(params);
            image.setVisibility(View.VISIBLE);

            imageLoader.loadImage(sharedImage).into(image);
        } else {
            image.setVisibility(View.GONE);
        }

        if (hasMessage) {
            title.setVisibility(View.VISIBLE);
            title.setText(location.getMessage());
        } else {
            title.setVisibility(View.GONE);
        }

        if (hasCompany) {
            company.setVisibility(View.VISIBLE);
            // Builds the prefix, then names with commas between them and the suffix string before
            // the last: users A, B, C give "prefix A, B suffix C", one user gives "prefix A"; each
            // name goes through DisplayUtils.toHtml before the whole string is parsed as HTML.
            final StringBuilder builder = new StringBuilder();
            builder.append(getResources().getString(R.string.event_checkin_company_prefix));
            final int usersSize = users.size();
            for (int i = 0; i < usersSize; i++) {
                final UserModel um = users.get(i);
                builder.append(DisplayUtils.toHtml(um.getName()));
                if (i < usersSize - 1) {
                    if (i == usersSize - 2) {
                        builder.append(' ')
                                .append(getResources().getString(R.string.event_checkin_company_suffix))
                                .append(' ');
                    } else {
                        builder.append(", ");
                    }
                }
            }
            company.setText(Html.fromHtml(builder.toString()));
        } else {
            company.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSelected(final boolean selected) {
        parentLayout.setSelected(selected);
    }
}
