/*
 * Row click handler that flips the checkbox inside the clicked view, so a tap anywhere on a user
 * row toggles that row's selection.
 */
package app.checkin;

import android.view.View;
import android.widget.CheckBox;

import net.zalmevex.android.R;

public final class CheckBoxToggleListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((CheckBox) view.findViewById(R.id.activity_trigger_user_checkbox)).toggle();
    }
}
