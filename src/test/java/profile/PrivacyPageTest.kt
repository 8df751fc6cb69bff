/*
 * Opens PrivacyActivity through its start helper from a bare host activity and returns the asset
 * URL that its web view loaded. On the way it checks the action bar title, and checks that the
 * asset exists and contains an <h1>. The single test compares that URL under the run's default
 * locale and under Locale.GERMANY. It restores the earlier default in finally, so later tests in
 * the same JVM keep their locale.
 */
package profile

import android.app.Activity
import android.webkit.WebView
import net.zalmevex.android.R
import net.zalmevex.android.feature.about.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** The privacy page from the app's assets: German on a German device, English otherwise. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPageTest {

    private fun openPrivacyPage(): String {
        val source = Robolectric.buildActivity(Activity::class.java).setup().get()
        PrivacyActivity.start(source)
        // The intent that start() fired is taken from the host's shadow and used to build the
        // page, so the extras passed by the helper reach the activity.
        val page = Robolectric.buildActivity(PrivacyActivity::class.java, shadowOf(source).nextStartedActivity).setup().get()
        assertEquals(page.getString(R.string.privacy_policy), page.supportActionBar!!.title)
        val url = shadowOf(page.findViewById<WebView>(R.id.activity_privacy_web_view)).lastLoadedUrl
        // The page the web view loads is one the app holds.
        assertTrue(page.assets.open(url.removePrefix("file:///android_asset/")).reader().readText().contains("<h1>"))
        return url
    }

    @Test
    fun thePageShowsThePrivacyPolicyOfTheDevicesLanguage() {
        val locale = Locale.getDefault()
        // Expects the run's default locale to give the English page.
        assertEquals("file:///android_asset/privacy.en.html", openPrivacyPage())
        try {
            Locale.setDefault(Locale.GERMANY)
            assertEquals("file:///android_asset/privacy.de.html", openPrivacyPage())
        } finally {
            Locale.setDefault(locale)
        }
    }
}
