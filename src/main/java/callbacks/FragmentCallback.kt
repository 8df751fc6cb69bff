package callbacks

import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import app.onboarding2.ContactsPickerFragment

/** A fragment's activity-result callbacks; [kind] 21: the contacts permission of the paywall's contact picker. */
class FragmentCallback(val fragment: Fragment, val kind: Int) : ActivityResultCallback<Boolean> {

    override fun onActivityResult(result: Boolean) {
        when (kind) {
            // Granted: the picker opens now
            21 -> if (result) (fragment as ContactsPickerFragment).requestContactsPermission()
        }
    }
}
