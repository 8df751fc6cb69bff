/*
 * Adapter delegate that inflates contact rows for the group picker and fills one row from a
 * CircleContact. In zalmevexMode, the action text offers to connect the contact instead of
 * inviting it, and the mode is passed into every holder it creates. A contact marked inProgress
 * shows a spinner and an SMS note in place of the action button and phone number. The image loader
 * is injected in the constructor, so it is set before any bind.
 */
package net.zalmevex.android.group.picker;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupPickerActivity;
import net.zalmevex.android.AdapterDelegate;
import net.zalmevex.android.image.loader.ImageLoader;
import net.zalmevex.android.ui.circle.CircleContact;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

/**
 * Adapter delegate that binds a single contact row of the group picker.
 */
public final class GroupPickerContactsDelegate implements AdapterDelegate<CircleContact> {

    final GroupPickerActivity activity;

    @Inject ImageLoader imageLoader;

    /**
     * Assigned from outside, because nothing in this class sets it.
     */
    ContactActionListener actionListener;

    private final LayoutInflater inflater;
    private final boolean zalmevexMode;

    public GroupPickerContactsDelegate(GroupPickerActivity activity, boolean zalmevexMode) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.zalmevexMode = zalmevexMode;

        final FamilonetApplication application = FamilonetApplication.get(activity);
        application.component.inject(this);
    }

    @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new GroupZalmevexContactsHolder(
                inflater.inflate(R.layout.group_picker_list_contact_item, parent, false),
                zalmevexMode);
    }

    public void bindContact(CircleContact contact, RecyclerView.ViewHolder holder) {
        final GroupZalmevexContactsHolder contactsHolder = (GroupZalmevexContactsHolder) holder;

        // A null contact returns before any view is touched, so the row keeps whatever it showed
        // before. bindViewHolder relies on this and changes nothing.
        if (contact == null) {
            return;
        }

        String displayName = contact.name;
        imageLoader.load(contact)
                .intoRound(contactsHolder.imageView);
        contactsHolder.contactName.setText(displayName);


        // Both branches set the visibility of actionView and progressBar, so a recycled holder
        // never shows both at once.
        if (!contact.inProgress) {
            // Prefer the phone detail over the first phone entry.
            String phoneNumber = ((CircleContact.ContactPhone) contact.phones.toArray()[0]).number;
            // The loop keeps the last Phone detail, so with details Phone "1" then Phone "2" the
            // row shows "2". With no Phone detail, the first phone entry is used.
            for (CircleContact.ContactDetail c : contact.details) {
                if (c.getType() == CircleContact.DetailType.Phone) {
                    phoneNumber = c.value;
                }
            }
            contactsHolder.phoneNumber.setText(phoneNumber);
            contactsHolder.phoneNumber.setTextColor(ContextCompat.getColor(activity, R.color.subline_text_color));

            contactsHolder.actionView.setText(zalmevexMode
                    ? R.string.group_picker_connect_zalmevex_contact
                    : R.string.group_picker_invite_favorite_contact);
            contactsHolder.actionView.setTextColor(ContextCompat.getColor(activity, R.color.primary));
            contactsHolder.actionView.setTypeface(null, Typeface.NORMAL);

            contactsHolder.progressBar.setVisibility(View.INVISIBLE);
            contactsHolder.actionView.setVisibility(View.VISIBLE);
            // The listener is built from this delegate, the holder and the contact of this bind.
            contactsHolder.actionView.setOnClickListener(ContactActionClickListener.create(this, contactsHolder, contact));
        } else {
            contactsHolder.actionView.setVisibility(View.INVISIBLE);
            contactsHolder.progressBar.setVisibility(View.VISIBLE);
            contactsHolder.phoneNumber.setText(R.string.group_picker_contact_item_sms);
            contactsHolder.phoneNumber.setTextColor(ContextCompat.getColor(activity, R.color.zalmevex_blue));
        }

    }

    /**
     * bindContact never touches the divider, so once hidden it stays GONE for that holder across
     * rebinds.
     */
    public static void hideDivider(RecyclerView.ViewHolder holder) {
        final GroupZalmevexContactsHolder h = (GroupZalmevexContactsHolder) holder;
        h.dividerView.setVisibility(View.GONE);
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder holder) {
        bindContact(null, holder);
    }

    public interface ContactActionListener {
        void onActionClick(GroupZalmevexContactsHolder holder);
    }

    public static class GroupZalmevexContactsHolder extends RecyclerView.ViewHolder {
        /**
         * The fields without public, imageView and dividerView, can be reached only within this
         * package, for example by hideDivider and the binding class.
         */
        public final boolean zalmevexContact;

        @BindView(R.id.group_contact_name) public TextView contactName;
        @BindView(R.id.group_contact_phone_number) public TextView phoneNumber;
        @BindView(R.id.group_contact_action_view) public TextView actionView;
        @BindView(R.id.group_contact_image) RoundImageView imageView;
        @BindView(R.id.group_picker_divider) View dividerView;
        @BindView(R.id.group_contact_progress_bar) public ProgressBar progressBar;

        GroupZalmevexContactsHolder(View itemView, boolean zalmevexContact) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Fixed at creation from the delegate's zalmevexMode.
            this.zalmevexContact = zalmevexContact;
        }
    }
}
