/*
 * Tests the app's web view wrapper by calling its two client hooks directly through Robolectric
 * shadows. The chrome client's progress callback decides whether the progress bar is visible. The
 * view client's URL override decides whether a link loads in the same view or is handed to another
 * activity. The fields build one themed view per test instance.
 */
package profile

import android.app.Activity
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import net.zalmevex.android.R
import net.zalmevex.ui.android.ZalmevexWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's web view, where the about screen's legal pages open: its progress bar and its links. */
@RunWith(RobolectricTestRunner::class)
class AppWebViewTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Wraps the activity in the app theme so the wrapper's layout is inflated with that theme's
     * attributes.
     */
    private val view = ZalmevexWebView(ContextThemeWrapper(activity, R.style.AppTheme), null)
    private val webView = view.findViewById<WebView>(R.id.webView)!!

    @Test
    fun theProgressBarShowsWhileAPageLoads() {
        val progress = view.findViewById<ProgressBar>(R.id.progress_bar)!!
        val chrome = shadowOf(webView).webChromeClient

        // Progress 100 hides the bar and a lower value such as 30 shows it; the final 100 proves
        // the bar hides again after being shown, not just that it starts hidden.
        chrome.onProgressChanged(webView, 100)
        assertEquals(View.GONE, progress.visibility)
        chrome.onProgressChanged(webView, 30)
        assertEquals(View.VISIBLE, progress.visibility)
        chrome.onProgressChanged(webView, 100)
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun linksStayInTheViewAndMailLinksOpenTheMailApp() {
        val client = shadowOf(webView).webViewClient

        // A true return means the client handled the URL itself; for this https link that means
        // loading it into the same web view, which lastLoadedUrl shows.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example.com/terms"))
        assertEquals("https://www.example.com/terms", shadowOf(webView).lastLoadedUrl)

        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:support@example.com"))
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, mail.action)
        assertEquals("mailto:support@example.com", mail.dataString)
        // The mailto link went to an ACTION_VIEW intent instead of the web view, so the last
        // loaded URL is still the terms page.
        assertEquals("https://www.example.com/terms", shadowOf(webView).lastLoadedUrl)
    }
}
