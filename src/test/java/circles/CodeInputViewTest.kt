/*
 * Tests the code widgets on a plain AppCompatActivity under the app theme. CodeInputView turns
 * typed or pasted text into upper case without spaces, accepts a pasted code only when it differs
 * from the code stored under "pref-last-code", and reports completeness by length. CodeDisplayView
 * places each character of a code in its own text view.
 */
package circles

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import net.zalmevex.android.R
import net.zalmevex.android.ui.CodeDisplayView
import net.zalmevex.android.ui.CodeInputView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CodeInputViewTest {

    /**
     * The theme is set after setup, so only the views this test builds afterwards pick up
     * AppTheme's attributes.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .also { it.setTheme(R.style.AppTheme) }

    @Test
    fun theCodeIsTypedInUpperCaseAndPastedOnlyWhenNew() {
        val input = CodeInputView(activity, null)
        assertNull(input.code)
        // Four characters, "ab12", become "AB12", which is still not complete; the seven-character
        // code below is complete.
        input.setCode("ab12")
        assertEquals("AB12", input.code)
        assertFalse(input.isComplete)

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "X7 K2 P9 Q"))
        // The stored last code equals the clipboard text with its spaces removed, so this paste
        // counts as a code already used and code stays null.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref-last-code", "X7K2P9Q").apply()
        val fresh = CodeInputView(activity, null)
        activity.setContentView(fresh)
        fresh.pasteCodeFromClipboard()
        // The assertion runs only after the main looper has run the paste's queued work.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fresh.code)

        // A code different from the stored one: "h4 j8 w2 z" gives "H4J8W2Z", seven characters,
        // which is complete.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "h4 j8 w2 z"))
        fresh.pasteCodeFromClipboard()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("H4J8W2Z", fresh.code)
        assertTrue(fresh.isComplete)

        val display = CodeDisplayView(activity, null)
        display.setCode("K3M9Q2")
        // In "K3M9Q2" the fourth character is "9", and the display shows it in text_view4.
        assertEquals("9", display.findViewById<android.widget.TextView>(R.id.text_view4)!!.text.toString())
    }
}
