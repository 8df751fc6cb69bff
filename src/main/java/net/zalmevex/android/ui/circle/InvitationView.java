/*
 * Builds the row for inviting one person: a name, an avatar, one checked box per phone or mail
 * detail, and text fields for whichever kind is missing. setContact or setPhoneNumber stores the
 * source and calls populateViews, which rebuilds contactInformation, the list of selected details
 * that callers read back. The shared check listener keeps that list in step with the boxes and
 * refuses to uncheck the last selected phone. parseInput turns typed text into a mail or phone
 * detail.
 */
package net.zalmevex.android.ui.circle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.image.loader.ImageLoader;
import net.zalmevex.android.utils.PhoneNumberFormatter;
import net.zalmevex.android.utils.text.DisplayUtils;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

public class InvitationView extends FrameLayout {

    @BindView
    public EditText edtPhone;
    @BindView
    public EditText edtMail;
    @BindView
    RoundImageView image;
    @BindView
    TextView name;
    @BindView
    LinearLayout container;
    @BindString
    String errorMsg;
    /**
     * Filled by the injection call in the constructor; populateViews needs it to load the avatar.
     */
    @Inject
    ImageLoader imageLoader;

    private CircleContact contact;
    /**
     * The details currently selected, null until the first populateViews call. Each call replaces
     * it with a new list, so references taken earlier go stale.
     */
    private List<CircleContact.ContactDetail> contactInformation;
    private String phoneNumber;
    public CircleContact.ContactDetail phoneInformation;
    public CircleContact.ContactDetail mailInformation;
    /**
     * While true the check listener ignores changes; it is set only around the programmatic
     * re-check that keeps the last phone selected.
     */
    boolean suppressCheckListener;

    public InvitationView(Context context) {
        super(context);

        View.inflate(getContext(), R.layout.invitation_element, this);
        ButterKnife.bind(this);

        FamilonetApplication.from(context).component.inject(this);
    }

    public void setContact(CircleContact contact) {
        // A second call throws; the contact can be set only once.
        if (this.contact != null) {
            throw new RuntimeException("Contact is already set and views are initialized");
        }
        this.contact = contact;
        populateViews();
    }

    public List<CircleContact.ContactDetail> getContactInformation() {
        return contactInformation;
    }

    /**
     * Each box carries its ContactDetail as its tag, and this listener reads the tag to know which
     * detail to add or remove.
     */
    final CheckBox.OnCheckedChangeListener checkListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (!suppressCheckListener) {
                CircleContact.ContactDetail detail = (CircleContact.ContactDetail) compoundButton.getTag();
                // Mail details toggle freely; every other type goes through the phone branch
                // below.
                if (detail.getType() == CircleContact.ContactDetailType.Mail) {
                    if (b) {
                        contactInformation.add(detail);
                    } else {
                        contactInformation.remove(detail);
                    }
                } else {
                    if (b) {
                        contactInformation.add(detail);
                    } else {
                        // The last selected phone number may not be deselected
                        int count = 0;
                        for (CircleContact.ContactDetail contactDetail : contactInformation) {
                            if (contactDetail.getType() == CircleContact.ContactDetailType.Phone) {
                                count++;
                            }
                        }
                        if (count == 1) {
                            // Without the flag, setChecked(true) would call this listener again
                            // and add the detail a second time.
                            suppressCheckListener = true;
                            compoundButton.setChecked(true);
                            suppressCheckListener = false;
                            Toast.makeText(getContext(), R.string.invitation_information_toast_need_phone, Toast.LENGTH_SHORT).show();
                        } else {
                            contactInformation.remove(detail);
                        }
                    }
                }
            }
        }
    };

    public CircleContact.ContactDetail getMailInformation() {
        return mailInformation;
    }

    private void populateViews() {
        boolean hasPhone = false;
        boolean hasMail = false;
        // Starts from an empty list so that a repeat call, such as setPhoneNumber after
        // setContact, keeps no old entries.
        contactInformation = new ArrayList<>();
        name.setText(getName());

        // Walks backwards so that removing a child does not shift the index of children not yet
        // visited. Only views tagged with a ContactDetail, the boxes made below, are removed; the
        // layout's own children stay.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getTag() instanceof CircleContact.ContactDetail) {
                container.removeViewAt(i);
            }
        }

        if (contact != null) {
            for (CircleContact.ContactDetail contactDetail : contact.details) {
                if (contactDetail.getType() == CircleContact.ContactDetailType.Phone) {
                    hasPhone = true;
                }
                if (contactDetail.getType() == CircleContact.ContactDetailType.Mail) {
                    hasMail = true;
                }
                contactInformation.add(contactDetail);
                CheckBox checkBox = new CheckBox(getContext());
                checkBox.setTag(contactDetail);
                checkBox.setText(contactDetail.value);
                checkBox.setChecked(true);
                // The listener is attached after setChecked(true), so that initial check never
                // reaches it.
                checkBox.setOnCheckedChangeListener(checkListener);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_small);
                params.setMargins(0, spacing, 0, spacing);
                checkBox.setLayoutParams(params);
                container.addView(checkBox, params);
            }
        }

        // A number given through setPhoneNumber is selected without a box, so it cannot be
        // unchecked.
        if (phoneNumber != null) {
            hasPhone = true;
            CircleContact.ContactDetail contactDetail = CircleContact.ContactDetail.createPhone(phoneNumber, phoneNumber);
            contactInformation.add(contactDetail);
        }

        if (!hasPhone) {
            edtPhone.setVisibility(View.VISIBLE);
        }

        if (!hasMail) {
            edtMail.setVisibility(View.VISIBLE);
        }

        // The avatar comes from the contact when one is set, otherwise from the phone number; with
        // neither, nothing is loaded.
        if (contact != null) {
            imageLoader.load(contact).into(image);
        } else if (phoneNumber != null) {
            imageLoader.load(phoneNumber).into(image);
        }
    }

    /**
     * Returns a mail detail when DisplayUtils.isEmail accepts the text, and a phone detail when
     * PhoneNumberFormatter returns a number. Otherwise it returns null and sets errorMsg on the
     * field. With showError true, empty text returns null at once without an error; with false,
     * empty text goes through the same checks.
     */
    public final CircleContact.ContactDetail parseInput(EditText view, boolean showError) {
        if (showError && TextUtils.isEmpty(view.getText())) {
            return null;
        }

        String value = view.getText().toString();
        CircleContact.ContactDetail contactDetail = null;
        if (DisplayUtils.isEmail(value)) {
            view.setError(null);
            contactDetail = CircleContact.ContactDetail.createMail(value, value);
        } else {
            String formattedNumber = PhoneNumberFormatter.format(getContext(), value);
            if (formattedNumber != null) {
                contactDetail = CircleContact.ContactDetail.createPhone(formattedNumber, value);
            } else {
                view.setError(errorMsg);
            }
        }
        return contactDetail;
    }

    public CircleContact.ContactDetail getPhoneInformation() {
        return phoneInformation;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        populateViews();
    }

    public String getName() {
        // Falls back to the phone number when no contact is set; null if neither is set.
        return contact != null ? contact.name : phoneNumber;
    }
}
