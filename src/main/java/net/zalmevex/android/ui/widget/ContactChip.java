/*
 * Shows a contact as a small chip with an avatar, a label and a dismiss icon, all bound by
 * ButterKnife from the inflated layout. The contact and phone number are plain fields that callers
 * set and read back through the getters; nothing in this class puts them into the views.
 */
package net.zalmevex.android.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.circle.CircleContact;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

public class ContactChip extends LinearLayout {

    @BindView(R.id.contact_chip_image)
    public RoundImageView image;
    @BindView(R.id.contact_chip_text)
    public TextView text;
    @BindView(R.id.contact_chip_dismiss)
    public ImageView dismiss;

    @Deprecated
    public CircleContact contact;
    @Deprecated
    public String phoneNumber;

    /**
     * Inflating into this view and binding must happen before callers use the public view fields.
     */
    private ContactChip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View.inflate(getContext(), R.layout.contact_chip, this);
        ButterKnife.bind(this);
    }

    public ContactChip(Context context) {
        this(context, null);
    }

    @Deprecated
    public CircleContact getContact() {
        return contact;
    }

    @Deprecated
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
