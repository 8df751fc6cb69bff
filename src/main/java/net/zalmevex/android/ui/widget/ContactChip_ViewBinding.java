/*
 * Assigns the chip's image, label and dismiss views from the layout by id, failing with a message
 * naming the field when one is missing or has the wrong type. unbind nulls the three fields and
 * can run only once; a second call throws.
 */
package net.zalmevex.android.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

public class ContactChip_ViewBinding implements Unbinder {
    private ContactChip target;

    public ContactChip_ViewBinding(ContactChip target, View source) {
        this.target = target;
        target.image = Utils.findRequiredViewAsType(source, R.id.contact_chip_image, "field 'image'", RoundImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.contact_chip_text, "field 'text'", TextView.class);
        target.dismiss = Utils.findRequiredViewAsType(source, R.id.contact_chip_dismiss, "field 'dismiss'", ImageView.class);
    }

    @Override
    public final void unbind() {
        ContactChip target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind fail the null check.
        this.target = null;
        target.image = null;
        target.text = null;
        target.dismiss = null;
    }
}
