/*
 * Focus listener for the create-place screen. Kind 0 tints the title field's background green
 * while it has focus and back to the divider colour when focus leaves. Any other kind passes the
 * focus state straight to showSearch, so gaining focus opens search and losing it closes search.
 */
package app.places;

import android.graphics.PorterDuff;
import android.view.View;

import compat.ColorCompat;

import net.zalmevex.android.R;
import net.zalmevex.android.feature.places.CreatePlaceActivity;

public final class CreatePlaceFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final CreatePlaceActivity activity;

    public CreatePlaceFocusListener(CreatePlaceActivity createPlaceActivity, int i) {
        kind = i;
        this.activity = createPlaceActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        CreatePlaceActivity activity = this.activity;
        switch (kind) {
            case 0:
                if (z) {
                    activity.titleInput.getBackground().setColorFilter(ColorCompat.getColor(activity, R.color.green), PorterDuff.Mode.SRC_IN);
                    return;
                } else {
                    activity.titleInput.getBackground().setColorFilter(ColorCompat.getColor(activity, R.color.black_divider), PorterDuff.Mode.SRC_IN);
                    return;
                }
            default:
                activity.showSearch(z);
        }
    }
}
