/*
 * Seeds help-centre content as files under filesDir and opens ZendeskFAQActivity through launchFaq
 * with a ContactConfiguration. In that layout, a directory name is a category, a file name is an
 * article title, and the file text is the article body. The FAQ list shows categories first, and
 * clicking one puts that category's articles into the same ListView. The contact menu entry starts
 * ZendeskFeedbackActivity. Its done item finishes the form and writes the request as a numbered
 * text file, containing the configuration's text, a newline, then the typed message.
 */
package profile

import android.app.Activity
import android.widget.EditText
import android.widget.ListView
import net.zalmevex.android.R
import net.zalmevex.android.activities.ZendeskFAQActivity
import net.zalmevex.android.activities.ZendeskFeedbackActivity
import net.zalmevex.android.support.zendesk.ContactConfiguration
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Zendesk help screens: the FAQ lists the help centre's categories and articles; its contact entry opens the contact form, which files a ticket. */
@RunWith(RobolectricTestRunner::class)
class ZendeskHelpTest {
    @Test
    fun theFaqShowsTheHelpCentreAndItsContactEntryFilesATicket() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Creates the directory for the "Places" category, then writes the "Adding a place"
        // article with its body text.
        File(host.filesDir, "zendesk/help-center/Places/Adding a place").apply { parentFile!!.mkdirs() }.writeText("Tap +")
        ZendeskFAQActivity.launchFaq(host, ContactConfiguration("Help from the FAQ"))
        // The FAQ is built from the intent that launchFaq started, so the configuration travels in
        // that intent.
        val faq = Robolectric.buildActivity(ZendeskFAQActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The list has no id of its own, so it is reached as the first child of the content root.
        val list = faq.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
        assertEquals("Places", list.adapter.getItem(0))
        shadowOf(list).performItemClick(0)
        // After the click, the same ListView holds the category's articles instead of the
        // categories.
        assertEquals("Adding a place", list.adapter.getItem(0))

        shadowOf(faq).clickMenuItem(R.id.activity_support_menu_new_contact)
        val started = shadowOf(faq).nextStartedActivity
        assertEquals(ZendeskFeedbackActivity::class.java.name, started.component!!.className)
        // The form is built from the started intent, so it receives the configuration that the FAQ
        // passed on.
        val form = Robolectric.buildActivity(ZendeskFeedbackActivity::class.java, started).setup().get()
        (form.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as EditText).setText("Where is my place?")
        shadowOf(form).clickMenuItem(R.id.fragment_contact_zendesk_menu_done)
        assertTrue(form.isFinishing)
        // The first request is written as 0.txt, with the configuration text and the message
        // joined by a newline.
        assertEquals("Help from the FAQ\nWhere is my place?", File(form.filesDir, "zendesk/requests/0.txt").readText())
    }
}
