/*
 * Connects EnterPhoneNumberFragment to its inflated layout. The constructor looks up each view by
 * id, stores it in the fragment's fields, routes editor and click events to submit and
 * openCountryPicker, and resolves two colours. Views that carry listeners are also kept here, so
 * unbind can detach those listeners after clearing every fragment field.
 */
package net.zalmevex.android.verification;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class EnterPhoneNumberFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws.
     */
    private EnterPhoneNumberFragment target;

    private View countryTitleView;

    private View phoneNumberPrefixView;

    private View submitDataView;

    private View registrationPhoneView;

    public EnterPhoneNumberFragment_ViewBinding(final EnterPhoneNumberFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and its message names the field and the
        // method.
        view = Utils.findRequiredView(source, R.id.registration_phone, "field 'phoneNumberView' and method 'submit'");
        target.phoneNumberView = Utils.b(view, R.id.registration_phone, "field 'phoneNumberView'", EditText.class);
        registrationPhoneView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.submit(actionId);
            }
        });
        view = Utils.findRequiredView(source, R.id.country_title, "field 'countryTitle' and method 'openCountryPicker'");
        target.countryTitle = Utils.b(view, R.id.country_title, "field 'countryTitle'", TextView.class);
        countryTitleView = view;
        // The country name and the dial code open the same picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.openCountryPicker();
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_number_prefix, "field 'phoneCountryCode' and method 'openCountryPicker'");
        target.phoneCountryCode = Utils.b(view, R.id.phone_number_prefix, "field 'phoneCountryCode'", TextView.class);
        phoneNumberPrefixView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.openCountryPicker();
            }
        });
        view = Utils.findRequiredView(source, R.id.registration_submit_data, "field 'submitButton' and method 'submit'");
        target.submitButton = Utils.b(view, R.id.registration_submit_data, "field 'submitButton'", Button.class);
        submitDataView = view;
        // Routes to the no-argument submit, the same method the options menu calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.submit();
            }
        });
        // Views without listeners are only assigned, so no reference to them is kept for unbind.
        target.message = Utils.a(source, R.id.phone_number_message, "field 'message'", TextView.class);
        target.checkBoxReverseVerification = Utils.a(source, R.id.chk_reverse_verification, "field 'checkBoxReverseVerification'", CheckBox.class);
        target.progressBar = Utils.a(source, R.id.enter_phone_loading, "field 'progressBar'", ProgressBar.class);
        target.enterPhoneNumberLayout = Utils.a(source, R.id.enter_phone_number_layout, "field 'enterPhoneNumberLayout'", LinearLayout.class);
        target.enterPhoneNumberRootLayout = Utils.a(source, R.id.enter_phone_number_root_layout, "field 'enterPhoneNumberRootLayout'", RelativeLayout.class);
        // Both colours are resolved once, from the layout's context.
        Context context = source.getContext();
        target.facebookPrimaryColor = ContextCompat.getColor(context, R.color.facebook_primary_color);
        target.facebookSecondaryColor = ContextCompat.getColor(context, R.color.facebook_secondary_color);
    }

    @Override
    public void unbind() {
        EnterPhoneNumberFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared first. Then each stored view loses its listener so it can no longer
        // call into the fragment.
        target.phoneNumberView = null;
        target.countryTitle = null;
        target.phoneCountryCode = null;
        target.submitButton = null;
        target.message = null;
        target.checkBoxReverseVerification = null;
        target.progressBar = null;
        target.enterPhoneNumberLayout = null;
        target.enterPhoneNumberRootLayout = null;

        ((TextView) registrationPhoneView).setOnEditorActionListener(null);
        registrationPhoneView = null;
        countryTitleView.setOnClickListener(null);
        countryTitleView = null;
        phoneNumberPrefixView.setOnClickListener(null);
        phoneNumberPrefixView = null;
        submitDataView.setOnClickListener(null);
        submitDataView = null;
    }
}
