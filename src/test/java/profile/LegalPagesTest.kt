/*
 * Checks the about screen's privacy row and WebActivity. The row starts WebActivity with a
 * "link_key" extra holding a DataPolicyType; that type's url is loaded into the wrapped web view
 * and its label becomes the action bar title. A mailto link that no activity can handle leaves the
 * loaded page as it was. A start without the extra finishes the screen.
 */
package profile

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.about.ui.DataPolicyType
import net.zalmevex.android.R
import net.zalmevex.android.feature.about.AboutActivity
import net.zalmevex.android.feature.about.WebActivity
import net.zalmevex.ui.android.ZalmevexWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The about page lists the legal pages; each opens in the app's web view. */
@RunWith(RobolectricTestRunner::class)
class LegalPagesTest {

    /**
     * Depth-first search returning the first TextView whose text equals the given string, or null
     * if the tree has none.
     */
    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        // The let returns as soon as a child's subtree matches, so earlier children win; children
        // that yield null are passed over.
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun thePrivacyItemOpensThePrivacyPageInTheWebView() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val item = findText(about.window.decorView, about.getString(R.string.btn_privacy_policy))!!
        // The row, not the text inside it, carries the click.
        var row: View = item
        // Climbs parents until one has a click listener; if none has one, the cast fails once the
        // climb passes the top of the view tree.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()

        val started = shadowOf(about).nextStartedActivity
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        // Feeding the started intent into a new WebActivity tests exactly what the about row
        // sends, not a hand-built intent.
        val web = Robolectric.buildActivity(WebActivity::class.java, started).setup().get()
        val webView = web.findViewById<ZalmevexWebView>(R.id.activity_web_webview).findViewById<WebView>(R.id.webView)
        assertEquals(DataPolicyType.Privacy.url, shadowOf(webView).lastLoadedUrl)
        assertEquals(about.getString(R.string.btn_privacy_policy), web.supportActionBar!!.title)
    }

    @Test
    fun aMailLinkWithoutAMailAppLeavesThePageInPlace() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebActivity::class.java)
            .putExtra("link_key", DataPolicyType.Privacy)
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val webView = web.findViewById<ZalmevexWebView>(R.id.activity_web_webview).findViewById<WebView>(R.id.webView)
        // With checked activities, starting an intent that nothing resolves throws, as on a device
        // without a mail app; the assertions below show the client still returns true and loads
        // nothing else.
        shadowOf(web.application).checkActivities(true)

        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "mailto:support@example.com"))
        assertEquals(DataPolicyType.Privacy.url, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun theWebScreenClosesWithoutALink() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebActivity::class.java)
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // Without a "link_key" extra the screen finishes during setup.
        assertTrue(web.isFinishing)
    }
}
