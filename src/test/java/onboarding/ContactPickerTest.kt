/*
 * Checks that a contact picked in the phone contacts picker opens the locate screen with that
 * contact's name and normalised number. A content provider registered under the contacts authority
 * answers every query with one fixed row. The test signs up, creates a circle and grants
 * READ_CONTACTS, then opens the main screen and taps the invite view's result view. It builds the
 * picker from the intent the main screen started and clicks the picker's first row. The picker's
 * result goes back to the main screen, which is expected to start the locate screen next.
 */
package onboarding

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.widget.ListView
import com.google.android.gms.maps.internal.MapsRendererStandIn
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.feature.starttracking.LanmeRenView
import net.zalmevex.android.feature.starttracking.contacts.PhoneContactsPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendTest

/**
 * The contact picker of finding someone by phone number: a contact picked from the device's
 * contacts (request 10005) opens the locate screen for its number.
 */
@RunWith(RobolectricTestRunner::class)
class ContactPickerTest : BackendTest() {

    /** The device's contacts: one with a phone number. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(p).apply { addRow(arrayOf("l1", 1L, null, "Bea", "+49 151 1234", "vnd.android.cursor.item/phone_v2", 1L)) }
        /**
         * The provider only answers reads: type lookup, insert, delete and update return null or
         * 0.
         */
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, v: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun aPickedContactOpensTheLocateScreenForItsNumber() {
        signUp()
        createCircle()
        MapsRendererStandIn.install()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // The provider must be registered under this authority before the picker queries contacts.
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        val main = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        // awaitFrames runs frames until the invite view exists and is actually shown.
        val entry = awaitFrames { main.findViewById<LanmeRenView>(R.id.viewInviteFriends)?.takeIf { it.isShown } }
        entry.resultView.performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        // Clearing the queue means the next started activity read later can only be the locate
        // screen.
        shadowOf(main).clearNextStartedActivities()
        val picker = Robolectric.buildActivity(PhoneContactsPickerActivity::class.java, pick.intent).setup().get()
        val list = picker.findViewById<ListView>(R.id.contacts_list)!!
        // Clicks row 0 with the view the adapter builds for it, as a tap on the first contact
        // would.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        // receiveResult delivers the picker's result to the main screen under the request code of
        // the original pick intent.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val locate = awaitFrames { shadowOf(main).nextStartedActivity }
        assertEquals("Bea", locate.getStringExtra("USER_NAME_EXTRA"))
        // The spaces in "+49 151 1234" are removed, giving "+491511234".
        assertEquals("+491511234", locate.getStringExtra("USER_PHONE_EXTRA"))
    }
}
