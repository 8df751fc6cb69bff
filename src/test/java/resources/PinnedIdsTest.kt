/*
 * Reads the pinned entries in src/main/res/values/public.xml with a regex and checks that each
 * numeric id resolves at run time to the same type and name. It also checks that the string ids
 * the code casts to Spanned come back as Spanned from getText. The app runs as a plain
 * Application, so none of the app's own start-up runs.
 */
package resources

import android.app.Application
import android.text.Spanned
import androidx.test.core.app.ApplicationProvider
import net.zalmevex.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The raw resource numbers in the code resolve at run time to the type and name pinned for them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PinnedIdsTest {

    @Test
    fun everyPinnedNumberResolvesToItsTypeAndName() {
        val resources = ApplicationProvider.getApplicationContext<Application>().resources
        // Captures type, name and hex id, without the 0x; only entries whose attributes appear in
        // that order are matched.
        val pins = Regex("""<public type="(\w+)" name="(\w+)" id="0x([0-9a-f]+)"""")
            .findAll(File("src/main/res/values/public.xml").readText()).toList()
        // Stops the loop below from passing with nothing checked if the regex stops matching the
        // file.
        assertEquals(true, pins.size > 600)
        for (pin in pins) {
            val (type, name, hex) = pin.destructured
            // Parsing to Long and then narrowing keeps hex values of 0x80000000 and above from
            // overflowing during the parse; an id such as 7f120476 gives the same int either way.
            val id = hex.toLong(16).toInt()
            // Comparing "type/name" as one string shows both parts in a single failure message.
            assertEquals("$type/$name", "${resources.getResourceTypeName(id)}/${resources.getResourceEntryName(id)}")
        }
        // a pinned string keeps its format arguments
        assertEquals("Where is Anna?", resources.getString(0x7f120476, "Anna"))
    }

    @Test
    fun stringsThatTheCodeCastsToSpannedCarryMarkup() {
        val resources = ApplicationProvider.getApplicationContext<Application>().resources
        for (id in intArrayOf(R.string.please_sign_in, R.string.invite_code_hint, R.string.nocard_purchase_2,
                R.string._100_tracking_controls_per_month_v2_en, 0x7f120093, 0x7f1201db, 0x7f12037a, 0x7f1203fb, 0x7f12042b)) {
            // getText returns a Spanned only when the string resource contains markup, and plain
            // strings come back as String; the entry name labels any failure.
            assertTrue(resources.getResourceEntryName(id), resources.getText(id) is Spanned)
        }
    }
}
