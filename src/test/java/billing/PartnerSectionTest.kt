/*
 * Stores a FeatureFlags JSON with a chosen partnerUrl in the feature flag cache's settings under
 * "pref-feature-flags", then opens PartnerSectionActivity through its full lifecycle. When a URL
 * is set, the web view's last loaded URL must be that URL with "&user_id=" and the signed-up
 * user's id appended. When the URL is null, the activity must start GroupPickerActivity among
 * whatever it launches.
 */
package billing

import app.core3.JsonSerializer
import app.support.CommonUtils
import featureflag.FeatureFlagsCache
import net.zalmevex.android.partnersection.PartnerSectionActivity
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.backend.featureflag.dto.FeatureFlags
import net.zalmevex.backend.featureflag.dto.Flags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The partner offers page (PartnerSectionActivity): the feature flags' partner URL with the user's id, else the circle list. */
@RunWith(RobolectricTestRunner::class)
class PartnerSectionTest : BillingTest() {

    /**
     * The cast to FeatureFlagsCache exposes its settings so the flags can be written directly;
     * tests call this after signUp and before open, so the activity reads the new value.
     */
    private fun partnerUrl(url: String?) = (CommonUtils.getFamilonetDependencies(app).featureFlagsStore() as FeatureFlagsCache).settings
        .putString("pref-feature-flags", JsonSerializer.json.encodeToString(FeatureFlags.serializer(), FeatureFlags(flags = Flags(partnerUrl = url))))

    private fun open() = Robolectric.buildActivity(PartnerSectionActivity::class.java).setup().get()

    @Test
    fun thePartnerPageOpensWithTheUsersId() {
        val userId = signUp("Ann")
        partnerUrl("https://partners.example/offers?a=1")
        // The URL already has a query ("?a=1"), so the user id is expected to be joined with "&"
        // and not "?".
        assertEquals("https://partners.example/offers?a=1&user_id=$userId", shadowOf(open().webView).lastLoadedUrl)
    }

    @Test
    fun withoutAPartnerPageTheCircleListOpens() {
        signUp("Ann")
        partnerUrl(null)
        val screen = open()
        // generateSequence stops at the first null from nextStartedActivity, which drains every
        // started activity in order, so the check holds wherever GroupPickerActivity falls in that
        // list.
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), GroupPickerActivity::class.java.name in started)
    }
}
