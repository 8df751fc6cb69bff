/*
 * Screen that lists each phone number in the device contacts as its own row, filters the rows as
 * the user types, and returns a chosen name and number. onCreate sets up the list and adapter and
 * checks READ_CONTACTS. Once it is granted, loadContacts queries phone data rows, and readContacts
 * groups them by contact, expands them to one entry per number in allContacts, then calls
 * applyFilter. applyFilter copies matches into filteredContacts and pushes them to the adapter.
 * Tapping a row, or an RESULT_OK from a launched child activity, sets RESULT_OK with contact_name
 * and contact_phone and finishes.
 */
package net.zalmevex.android.feature.starttracking.contacts

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.activities.listeners.BaseActivity
import com.google.android.material.appbar.MaterialToolbar
import app.contacts.ContactEntry
import app.contacts.ContactsAdapter
import java.util.Locale
import app.logging.Logger2
import com.jakewharton.rxbinding4.widget.textChanges
import net.zalmevex.android.R

class PhoneContactsPickerActivity : BaseActivity(), AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Created in onCreate; applyFilter dereferences it with !!, so filtering must not run before
     * onCreate has set it.
     */
    private var adapter: ContactsAdapter? = null
    /**
     * Holds one entry per contact while reading, then is refilled with one entry per phone number.
     */
    private val allContacts = ArrayList<ContactEntry>()
    /**
     * The list instance the adapter shows; applyFilter refills it in place.
     */
    private val filteredContacts = ArrayList<ContactEntry>()
    private lateinit var searchView: EditText
    /**
     * Created empty in onCreate; in this class only onClick reads it.
     */
    private var selectedContacts: LinkedHashMap<String, ContactEntry?>? = null
    private var selectedContact: ContactEntry? = null
    var searchQuery: String? = null
    /**
     * Largest contact_id read so far.
     */
    private var lastContactId = 0L

    /**
     * Case-insensitive substring match in the default locale: query "an" against "Dana" compares
     * "dana" and "an" and returns 1; a null or empty query or a null source gives -1.
     */
    fun indexOfQuery(source: String?): Int {
        return if (searchQuery == null || TextUtils.isEmpty(searchQuery) || source == null) -1 else
            source.lowercase(Locale.getDefault()).indexOf(
                searchQuery!!.lowercase(Locale.getDefault()))
    }

    private fun loadContacts() {
        // readContacts reads columns by position, so this order fixes the indexes: 0 lookup, 1
        // contact_id, 2 photo_uri, 3 display_name, 4 data1, 5 mimetype, 6 data_version.
        val projection = arrayOf("lookup", "contact_id", "photo_uri", "display_name", "data1",
            "mimetype", "data_version")
        val where = "mimetype=?"
        val whereArgs = arrayOf("vnd.android.cursor.item/phone_v2")
        // Sorting by contact_id keeps each contact's rows next to each other, which the grouping
        // in readContacts relies on; within a contact, is_super_primary=0 is 0 for the
        // super-primary row, so that number comes first.
        val orderBy =
            "contact_id ASC, is_super_primary=0 ASC, _id ASC"
        val cursor: Cursor? = contentResolver.query(ContactsContract.Data.CONTENT_URI,
            projection,
            where,
            whereArgs,
            orderBy)
        // use closes the cursor after reading, even if reading throws; a null cursor is passed on
        // and readContacts ignores it.
        cursor.use { readContacts(it) }
    }

    fun applyFilter() {
        filteredContacts.clear()
        // A null or empty query shows every entry.
        if (searchQuery != null && searchQuery!!.length != 0) {
            for (contact in allContacts) {
                if (indexOfQuery(contact.displayName) >= 0) {
                    filteredContacts.add(contact)
                }
            }
        } else {
            filteredContacts.addAll(allContacts)
        }
        // The same list instance is reassigned, and notifyDataSetChanged makes the list view
        // redraw it.
        adapter!!.data = filteredContacts
        adapter!!.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the name and phone extras from a child activity; other result codes leave this
        // screen open.
        if (resultCode == Activity.RESULT_OK) {
            val name = data!!.getExtras()!!.getString("contact_name")
            val phone = data!!.getExtras()!!.getString("contact_phone")
            val contactData = Intent()
            contactData.putExtra("contact_name", name)
            contactData.putExtra("contact_phone", phone)
            setResult(Activity.RESULT_OK, contactData)
            finish()
            overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_centre)
        }
    }

    override fun onBackPressed() {
        // Back reports a cancelled result.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onClick(button: View) {
        if (selectedContacts!!.isEmpty()) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_centre)
        setContentView(R.layout.activity_contacts_picker)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.show()
        getSupportActionBar()?.setTitle(R.string.image_contacts_choose_people)
        selectedContacts = LinkedHashMap()
        val listView = findViewById<ListView>(R.id.contacts_list)!!
        searchView = findViewById<EditText>(R.id.search)!!
        adapter = ContactsAdapter(this, this)
        listView.setAdapter(adapter)
        listView.setOnItemClickListener(this)
        // A result of 0 is PERMISSION_GRANTED; otherwise a permission request is made with code
        // 10004, and onRequestPermissionsResult handles it.
        if (ContextCompat.checkSelfPermission(this,
                "android.permission.READ_CONTACTS") == 0) {
            loadContacts()
        } else {
            ActivityCompat.requestPermissions(this,
                arrayOf("android.permission.READ_CONTACTS"), 10004)
        }
        // RxBinding textChanges emits the current text on subscribe, so the filter runs once right
        // away and again on every edit.
        val subs = searchView.textChanges().subscribe { query ->
            searchQuery = query.toString()
            applyFilter()
        }
        disposables.add(subs)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both lists are emptied after the superclass teardown.
        filteredContacts.clear()
        allContacts.clear()
    }

    override fun onItemClick(adapter: AdapterView<*>?, view: View, idx: Int, id: Long) {
        if (filteredContacts != null && filteredContacts.size != 0 && filteredContacts.size >= idx) {
            val contact = filteredContacts[idx]
            selectedContact = contact
            var phoneNumber: String? = null
            if (selectedContact!!.phoneNumber != null) {
                // Removes parentheses, whitespace and hyphens but keeps "+": "+49 (30) 12-34"
                // becomes "+49301234".
                phoneNumber = Regex(
                    "[()\\s-]+").replace(selectedContact!!.phoneNumber!!, "")
            }
            val data = Intent()
            data.putExtra("contact_name", selectedContact!!.displayName)
            data.putExtra("contact_phone", phoneNumber)
            setResult(Activity.RESULT_OK, data)
            finish()
            overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_centre)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow finishes without setting a result here.
        if (item.getItemId() == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission is checked again instead of reading grantResults; if granted the contacts
        // load, otherwise the screen closes.
        if (requestCode == 10004) {
            if (ContextCompat.checkSelfPermission(this,
                    "android.permission.READ_CONTACTS") == 0) {
                loadContacts()
                return
            }
            finish()
        }
    }

    private fun readContacts(cursor: Cursor?) {
        if (cursor != null) {
            try {
                var currentEntry: ContactEntry? = null
                while (cursor.moveToNext()) {
                    val contactId = cursor.getLong(1)
                    lastContactId = Math.max(contactId, lastContactId)
                    // Rows arrive ordered by contact_id, so a new id means the previous contact is
                    // complete and is stored.
                    if (currentEntry != null && currentEntry!!.contactId != contactId) {
                        allContacts.add(currentEntry!!)
                        currentEntry = null
                    }
                    if (currentEntry == null) {
                        currentEntry = ContactEntry()
                        currentEntry!!.contactId = contactId
                        currentEntry!!.lookupKey = cursor.getString(0)
                        currentEntry!!.displayName = cursor.getString(3)
                        currentEntry!!.photoUri = cursor.getString(2)
                    }
                    // Folds each row's data_version into a rolling hash: from a starting value v,
                    // rows with versions 2 then 5 give (v*31+2)*31+5.
                    currentEntry!!.version =
                        currentEntry!!.version * 31 + cursor.getLong(6)
                    val mimeType = cursor.getString(5)
                    val data = cursor.getString(4)
                    // Empty numbers are skipped, and spaces are removed, so "030 1234" is stored
                    // as "0301234".
                    if (!TextUtils.isEmpty(data) && "vnd.android.cursor.item/phone_v2" == mimeType) {
                        currentEntry!!.phones.add(data!!.replace(
                            " ",
                            ""))
                    }
                }
                // The last contact has no later id to trigger the store inside the loop, so it is
                // added here.
                if (currentEntry != null) {
                    allContacts.add(currentEntry!!)
                }
                // One entry per phone number of each contact.
                val newList = ArrayList<ContactEntry>()
                // Contacts with no stored numbers produce no entries; the order follows
                // allContacts and each contact's phones list.
                for (entry in allContacts) {
                    for (phone in entry.phones) {
                        val newEntry = ContactEntry()
                        newEntry.displayName = entry.displayName
                        newEntry.contactId = entry.contactId
                        newEntry.lookupKey = entry.lookupKey
                        newEntry.photoUri = entry.photoUri
                        newEntry.version = entry.version
                        newEntry.phoneNumber = phone
                        newList.add(newEntry)
                    }
                }
                allContacts.clear()
                allContacts.addAll(newList)
                applyFilter()
            } catch (ex: Exception) {
                Logger2.warn(ex)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation goes through onBackPressed, so it also reports a cancelled result.
        onBackPressed()
        return false
    }
}
