/*
 * Member row view that inflates the single_member layout, binds its views and fills an optional
 * check-in section from a LocationModel. As a LocationStatus listener it refreshes the location
 * state line, but only when the incoming location's id matches the LocationModel stored as this
 * view's tag, so the tag must be set to the shown location before updates arrive. The check-in
 * section is inflated from a ViewStub on first use and reused afterwards.
 */
package net.zalmevex.ui.member;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import net.zalmevex.android.R;
import net.zalmevex.geo.LocationStatus;
import net.zalmevex.model.CheckinModel;
import net.zalmevex.model.ImageModel;
import net.zalmevex.model.LocationModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.imagecache.ImageUtil;
import net.zalmevex.ui.imageview.ImageStoreBaseView;
import net.zalmevex.ui.imageview.RegularImageStoreImageView;
import net.zalmevex.ui.widget.GlowView;
import net.zalmevex.ui.widget.RelativeTimeTextView;
import net.zalmevex.util.display.DisplayUtil;

public class MemberLayout extends FrameLayout implements LocationStatus.Listener {

    public static boolean showLoading = false;
    @Bind(R.id.single_member_image_view)
    ImageStoreBaseView profileImageView;
    @Bind(R.id.resend_invitation_text_view_button)
    TextView resendInvitationTextView;
    @Bind(R.id.single_member_parent)
    View parentLayout;
    @Bind(R.id.single_member_name)
    TextView userName;
    @Bind(R.id.single_member_location_state)
    TextView locationState;
    @Bind(R.id.single_member_location_time)
    RelativeTimeTextView locationTime;
    @Bind(R.id.member_tracking_mode_indicator)
    TrackingModeIndicator memberTrackingModeIndicator;
    @Bind(R.id.resend_invitation_progress_bar)
    ProgressBar resendInvitationProgress;

    /**
     * Supplies the state drawable, time prefix and state text that updateLocation applies after
     * asking it to update.
     */
    LocationEventType lastLocationType;

    ImageView avatarView;
    ImageView iconView;
    View titleView;
    View companyView;
    View checkinView;
    GlowView glowView;
    ViewStub checkinStub;
    private ViewStub checkinStubHolder;


    final Context context;
    final int captionColor;
    final int bodyColor;

    public MemberLayout(final Context context) {
        super(context);
        // Inflation must come before ButterKnife.bind, because binding looks up the child ids
        // inside this view and fails on any that are missing.
        inflate(context, R.layout.single_member, this);
        ButterKnife.bind(this);
        this.context = context;
        captionColor = ContextCompat.getColor(context, R.color.txt_caption_black);
        bodyColor = ContextCompat.getColor(context, R.color.txt_body_black);
    }

    /**
     * Forwards the selected state to the inner parent view without calling super, so this
     * FrameLayout's own selected flag stays unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        parentLayout.setSelected(selected);
    }

    /**
     * Shows the check-in's image, message and company when the location is a CheckinModel with at
     * least one of the three, showing or hiding each part on its own. For any other input,
     * including null, nothing in the view is touched.
     */
    final void bindCheckin(LocationModel location) {
        if (location != null && location instanceof CheckinModel) {
            CheckinModel checkin = (CheckinModel) location;
            boolean hasImage = checkin.getImage() != null;
            boolean hasCompany = checkin.getCompany() != null && checkin.getCompany().size() > 0;
            boolean hasMessage = !TextUtils.isEmpty(checkin.getMessage());

            if (hasImage || hasMessage || hasCompany) {
                // The stub is found once and cached; a ViewStub can be inflated only once, so a
                // non-null checkinView marks that inflation already happened and later calls just
                // make it visible again.
                if (checkinStubHolder == null) {
                    checkinStubHolder = (ViewStub) findViewById(R.id.single_member_stubview);
                }
                if (checkinView == null) {
                    checkinView = checkinStubHolder.inflate();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_small), 0, 0);
                    checkinView.setLayoutParams(layoutParams);
                } else {
                    checkinView.setVisibility(View.VISIBLE);
                }
                RegularImageStoreImageView imageView = (RegularImageStoreImageView) checkinView.findViewById(R.id.image);
                TextView messageText = (TextView) checkinView.findViewById(R.id.single_member_checkin_title);
                TextView companyText = (TextView) checkinView.findViewById(R.id.single_member_checkin_company);

                if (hasImage) {
                    ImageModel image = location.getImage();
                    float ratio = (float) image.getHeight() / image.getWidth();
                    Resources res = getResources();
                    Point point = DisplayUtil.getScreenSize(getContext());
                    int width = Math.round(point.x - res.getDimension(R.dimen.spacing_large) * 2);
                    // keep the image between a flat and a tall aspect ratio
                    if (ratio > 0.8f) {
                        ratio = 0.8f;
                    } else if (ratio < 0.4f) {
                        ratio = 0.4f;
                    }
                    // Worked: a 1000x2000 image gives ratio 2.0, clamped to 0.8; on a 1080 px
                    // screen with spacing_large of 32 px, width is 1080 - 64 = 1016 and height
                    // round(1016 * 0.8) = 813.
                    int height = Math.round(width * ratio);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.spacing_medium), 0, 0);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance(getContext()).loadWithId(image.getId()).withDefault(R.drawable.image_placeholder)
                            .fullScreen()
                            .into(imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                if (hasMessage) {
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText(checkin.getMessage());
                } else {
                    messageText.setVisibility(View.GONE);
                }
                if (hasCompany) {
                    companyText.setVisibility(View.VISIBLE);
                    final StringBuilder builder = new StringBuilder();
                    builder.append(getResources().getString(R.string.event_checkin_company_prefix));
                    ArrayList<UserModel> users = checkin.getCompany();
                    final int usersSize = users.size();
                    // Names are joined with commas, except the last two, which are joined by the
                    // company suffix string with spaces; three users A, B, C give prefix + "A, B
                    // <suffix> C", and one user gives prefix + "A".
                    for (int i = 0; i < usersSize; i++) {
                        // Each name passes through DisplayUtil.formatForHtml before the whole
                        // string, prefix included, is parsed with Html.fromHtml.
                        builder.append(DisplayUtil.formatForHtml(users.get(i).getName()));
                        if (i < (usersSize - 1)) {
                            if (i == usersSize - 2) {
                                builder.append(" ").append(getResources().getString(R.string.event_checkin_company_suffix)).append(" ");
                            } else {
                                builder.append(", ");
                            }
                        }
                    }
                    companyText.setText(Html.fromHtml(builder.toString()));
                } else {
                    companyText.setVisibility(View.GONE);
                }
            }
        }
    }

    public View getImageView() {
        return profileImageView;
    }

    /**
     * Ignores the update unless this view's tag is a LocationModel whose id equals the incoming
     * one; TextUtils.equals also treats two null ids as equal. On a match, lastLocationType
     * recomputes its state from the location first, and only then are its drawable, time prefix
     * and state text copied onto the two text views.
     */
    @Override
    public final void updateLocation(LocationModel location) {
        Object locationModel = getTag();
        if (locationModel instanceof LocationModel) {
            LocationModel currentLocation = (LocationModel) locationModel;
            if (TextUtils.equals(currentLocation.getId(), location.getId())) {
                lastLocationType.update(context, location);
                locationState.setCompoundDrawables(null, null, lastLocationType.stateDrawable, null);
                locationTime.setPrefix(lastLocationType.timePrefix);
                locationState.setText(lastLocationType.stateText);
            }
        }
    }

    /**
     * Same tag and id check as updateLocation, but only the state text is replaced, taken from
     * LocationStatus.getStateText; the drawable and time prefix stay as they were.
     */
    @Override
    public final void updateLocationText(LocationModel location) {
        Object locationModel = getTag();
        if (locationModel instanceof LocationModel) {
            LocationModel currentLocation = (LocationModel) locationModel;
            if (TextUtils.equals(currentLocation.getId(), location.getId())) {
                CharSequence text = LocationStatus.getStateText(context, location);
                locationState.setText(text);
            }
        }
    }
}
