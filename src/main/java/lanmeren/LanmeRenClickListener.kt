/*
 * Handles clicks on LanmeRenView, with method choosing the action. Most actions reach the
 * presenter through view.lanmeRenClickListener and cast it to ContactsPermissionPresenter, so a
 * different listener type throws ClassCastException, and a null listener makes the click do
 * nothing. The actions are: open the country chooser, open the contacts picker or ask for its
 * permission, move to the next step, hide the view, or play the slide-down and popup animations.
 */
package lanmeren

import androidx.core.app.ActivityCompat
import analytics2.Event
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import net.zalmevex.android.feature.starttracking.LanmeRenView
import net.zalmevex.android.feature.starttracking.choose_country.ChooseCountryActivity
import net.zalmevex.android.feature.starttracking.contacts.PhoneContactsPickerActivity
import net.zalmevex.android.R

class LanmeRenClickListener(val view: LanmeRenView, val method: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (method) {
            // Codes 0 and 1 both open the country chooser.
            0 -> {
                val presenter = view.lanmeRenClickListener
                if (presenter != null) {
                    val activity = (presenter as ContactsPermissionPresenter).activity
                    // The activity gets 10003 back in its result callback, which is how it tells
                    // this request apart from others.
                    activity.startActivityForResult(Intent(activity, ChooseCountryActivity::class.java), 10003)
                }
            }
            1 -> {
                val presenter = view.lanmeRenClickListener
                if (presenter != null) {
                    val activity = (presenter as ContactsPermissionPresenter).activity
                    activity.startActivityForResult(Intent(activity, ChooseCountryActivity::class.java), 10003)
                }
            }
            2 -> {
                val presenter = view.lanmeRenClickListener
                if (presenter != null) {
                    val contactsPresenter = presenter as ContactsPermissionPresenter
                    val activity = contactsPresenter.activity
                    // The permission is checked on every click, since it can be granted or revoked
                    // between clicks.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        activity.startActivityForResult(Intent(activity, PhoneContactsPickerActivity::class.java), 10005)
                    } else {
                        // Ask for the contacts permission before opening the picker
                        contactsPresenter.analytics.trackEvent(Event("contact_popup_shown", null))
                        // The picker is not opened here. The event is tracked before the system
                        // dialog appears, and 10004 is returned to the activity's permission
                        // result callback.
                        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS), 10004)
                    }
                }
            }
            3 -> view.onNextClicked()
            4 -> {
                val presenter = view.lanmeRenClickListener
                if (presenter != null) {
                    (presenter as ContactsPermissionPresenter).updateVisibility(false)
                }
            }
            5 -> {
                val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is closed before the slide-down animation starts on lanmeRenLayout.
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                val animation = AnimationUtils.loadAnimation(view.context.applicationContext, R.anim.slide_down)
                animation.setAnimationListener(LanmeRenAnimationListener(view, 0))
                view.lanmeRenLayout.startAnimation(animation)
            }
            else -> {
                val animation = AnimationUtils.loadAnimation(view.context.applicationContext, R.anim.popup_enter)
                animation.setAnimationListener(LanmeRenAnimationListener(view, 1))
                view.letsFindPopup.startAnimation(animation)
                val presenter = view.lanmeRenClickListener
                if (presenter != null) {
                    (presenter as ContactsPermissionPresenter).analytics.trackEvent(Event("main_screen_letsfindpopup_clicked", null))
                }
            }
        }
    }
}
