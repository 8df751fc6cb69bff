/*
 * Fills the view fields of the profile activity from the given view tree and wires taps on the
 * profile image to onProfileImageClicked. Every lookup is required, so a layout missing any id, or
 * holding a view of another type, fails during construction. unbind nulls each field and detaches
 * the image listener, and may be called only once.
 */
package net.zalmevex.android.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.ProfileCompletionProgressBar;
import net.zalmevex.android.ui.profile.GenderSwitchButton;

public class MyProfileActivity_ViewBinding implements Unbinder {

    private MyProfileActivity target;

    private View profileImageView;

    public MyProfileActivity_ViewBinding(MyProfileActivity target, View source) {
        this.target = target;

        target.femaleButton = Utils.findRequiredViewAsType(source, R.id.profile_gender_female, "field 'femaleButton'", GenderSwitchButton.class);
        target.maleButton = Utils.findRequiredViewAsType(source, R.id.profile_gender_male, "field 'maleButton'", GenderSwitchButton.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.profile_details_mail, "field 'email'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.profile_details_name, "field 'name'", TextView.class);
        target.profileProgressView = Utils.findRequiredViewAsType(source, R.id.profile_progress, "field 'profileProgressView'", ProfileCompletionProgressBar.class);
        target.progressCount = Utils.findRequiredViewAsType(source, R.id.profile_progress_count, "field 'progressCount'", TextView.class);
        target.birthdayTextView = Utils.findRequiredViewAsType(source, R.id.profile_birthday_text, "field 'birthdayTextView'", TextView.class);

        // The image view serves both as a field and as a click target, so it is looked up once and
        // then cast, and the untyped reference is kept for unbinding.
        View view = Utils.findRequiredView(source, R.id.my_profile_image_view, "field 'imageView' and method 'onProfileImageClicked'");
        target.imageView = Utils.castView(view, R.id.my_profile_image_view, "field 'imageView'", ImageView.class);
        profileImageView = view;
        // Taps pass through a debouncing listener, so rapid repeats on the image reach the
        // activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onProfileImageClicked();
            }
        });

        target.phoneText = Utils.findRequiredViewAsType(source, R.id.profile_details_phone_text, "field 'phoneText'", TextView.class);
    }

    @Override
    public final void unbind() {
        MyProfileActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so any later unbind call hits the exception above.
        this.target = null;

        target.femaleButton = null;
        target.maleButton = null;
        target.email = null;
        target.name = null;
        target.profileProgressView = null;
        target.progressCount = null;
        target.birthdayTextView = null;
        target.imageView = null;
        target.phoneText = null;

        // Only the image has a listener, so it is the only view that needs detaching.
        profileImageView.setOnClickListener(null);
        profileImageView = null;
    }
}
