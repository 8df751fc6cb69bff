/*
 * A ConstraintLayout that builds the start-tracking screen and collects a phone number as the
 * country-code label text followed by the typed digits. Construction inflates the layout, looks up
 * each child once, attaches indexed click listeners and a text watcher, and sets the starting
 * visibility. showCountry fills the code label and flag from a picked Country. onNextClicked
 * checks the input, hides the keyboard and hands the combined number to the presenter. The
 * presenter must be set through setLanmeRenClickListener before a click, or nothing is handed
 * over.
 */
package net.zalmevex.android.feature.starttracking

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout
import country.chooser.Country
import flags.CountryFlags
import java.util.Locale
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import panel.PanelLayoutListener
import tasks.DelayedNavigationTask
import lanmeren.InputTextWatcher
import lanmeren.LanmeRenClickListener
import lanmeren.LanmeRenController
import lanmeren.LanmeRenPresenter
import util.ViewUtils

class LanmeRenView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /**
     * Stays null until setLanmeRenClickListener runs; while it is null, onNextClicked only checks
     * the input and hides the keyboard.
     */
    var lanmeRenListener: LanmeRenPresenter? = null

    init {
        // Inflated first so that the view lookups below find their children.
        View.inflate(context, R.layout.start_tracking, this)
    }

    /**
     * Property initializers run in declaration order after the init block above, so these lookups
     * see the inflated children; the !! makes construction throw if the layout lacks any of these
     * ids.
     */
    val hintView: TextView = findViewById(R.id.text_view_track_by_phone_hint)!!
    val resultView: TextView = findViewById(R.id.text_view_track_by_phone_result)!!
    val lanmeRenLayout: View = findViewById(R.id.layout_track_by_phone)!!
    val submitView: View = findViewById(R.id.cell_track_by_phone_submit)!!
    val phoneInput: EditText = findViewById(R.id.edit_text_track_by_phone_input)!!
    val phoneInputLayout: TextInputLayout = findViewById(R.id.input_track_by_phone_layout)!!
    val flagImage: ImageView = findViewById(R.id.image_track_by_phone_icon)!!
    val countryCodeView: TextView = findViewById(R.id.text_view_track_by_phone_country_code)!!
    val letsFindPopup: View = findViewById(R.id.layout_show_tracking)!!

    init {
        val actionButton: Button = findViewById(R.id.button_add_friend)!!
        val countryPickerView: TextView = findViewById(R.id.layout_country_picker)!!
        // Every listener gets this view plus its own integer index, and wiring happens once per
        // construction.
        phoneInput.addTextChangedListener(InputTextWatcher(this, 0))
        countryCodeView.setOnClickListener(LanmeRenClickListener(this, 0))
        flagImage.setOnClickListener(LanmeRenClickListener(this, 1))
        resultView.setOnClickListener(LanmeRenClickListener(this, 2))
        actionButton.setOnClickListener(LanmeRenClickListener(this, 3))
        val skipView: View = findViewById(R.id.cell_track_by_phone_skip)!!
        skipView.setOnClickListener(LanmeRenClickListener(this, 4))
        // The screen starts with the skip cell and hint hidden and the result view shown.
        skipView.setVisibility(View.GONE)
        val titleView: TextView = findViewById(R.id.text_view_show_tracking_title)!!
        val contentView: TextView = findViewById(R.id.text_view_show_tracking_content)!!
        // Passing the current typeface keeps its family and only adds the bold style.
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD)
        contentView.setTypeface(contentView.getTypeface(), Typeface.BOLD)
        countryPickerView.setOnClickListener(LanmeRenClickListener(this, 5))
        submitView.setOnClickListener(LanmeRenClickListener(this, 6))
        hintView.setVisibility(View.GONE)
        resultView.setVisibility(View.VISIBLE)
        // The listener is registered on the view tree observer, so it is called on global layout
        // passes of this view's tree.
        getViewTreeObserver().addOnGlobalLayoutListener(
            PanelLayoutListener(this, 1))
    }

    fun showCountry(country: Country?) {
        // A null country leaves the code label and flag image unchanged.
        if (country != null) {
            // A phone code of 49, for example, becomes the label "+49".
            val code = "+" + country.phoneCode
            countryCodeView.setText(code)
            // Lowercasing with Locale.ROOT keeps the lookup key independent of the device locale,
            // so "DE" always becomes "de".
            val flagResId = CountryFlags.flagFor(country.isoCode.lowercase(Locale.ROOT))
            // Glide is scoped to the application object from the context and scales the flag to
            // the search_flag width and height dimensions.
            Glide.with(FamilonetApplication.from(context)).load(flagResId)
                .override(resources.getDimensionPixelSize(R.dimen.search_flag_width),
                    resources.getDimensionPixelSize(
                        R.dimen.search_flag_height)).into(flagImage)
        }
    }

    fun onNextClicked() {
        val removedChar = phoneInput.text
        // Empty input shows an error on the input layout and returns before the keyboard or
        // presenter is touched.
        if (removedChar == null || removedChar.length == 0) {
            phoneInputLayout.setErrorEnabled(false)
            phoneInputLayout.error = context.getString(R.string.track_by_phone_please_enter_a_number)
            return
        }
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(getWindowToken(),
            0)
        val listener = lanmeRenListener
        if (listener != null) {
            // With the label "+49" and input "1701234", the number is "+491701234".
            val phoneNumber = this.getPhoneNumber()
            // The presenter must be a LanmeRenController; any other implementation fails this
            // cast.
            val controller = listener as LanmeRenController
            // Both controller fields get the same string.
            controller.phoneNumber = phoneNumber
            controller.trackedPhoneNumber = phoneNumber
            val controllerView = controller.view
            ViewUtils.hideKeyboard(controllerView)
            // The navigation task runs on the controller view's message queue after 500 ms rather
            // than right away.
            controllerView.postDelayed(DelayedNavigationTask(controller, 17), 500L)
        }
    }

    /**
     * Joins the label text and input text with no separator, trimming or validation.
     */
    private fun getPhoneNumber(): String {
        val countryCode = countryCodeView.getText()
        val phone = phoneInput.getText()
        return countryCode.toString() + phone
    }

    /**
     * Replaces any earlier presenter; it is the only setter for the field.
     */
    fun setLanmeRenClickListener(listener: LanmeRenPresenter) {
        lanmeRenListener = listener
    }
}
