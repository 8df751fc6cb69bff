/*
 * Assigns the contacts panel's title, description and button from the layout by id, failing with a
 * message naming the field if one is missing or of the wrong type. unbind nulls the three fields
 * once; calling it again throws an IllegalStateException.
 */
package net.zalmevex.android.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class ShowContactsWidget_ViewBinding implements Unbinder {
    private ShowContactsWidget target;

    public ShowContactsWidget_ViewBinding(ShowContactsWidget target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.showContactsViewAllowContactsTitle, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.showContactsViewAllowContactsDescription, "field 'description'", TextView.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.showContactsViewAllowContactsButton, "field 'button'", Button.class);
    }

    @Override
    public final void unbind() {
        ShowContactsWidget target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields so that the null check catches a repeat call.
        this.target = null;
        target.title = null;
        target.description = null;
        target.button = null;
    }
}
