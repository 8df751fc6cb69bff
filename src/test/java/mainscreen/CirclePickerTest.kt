/*
 * Drives the circle list screen, GroupPickerActivity, under Robolectric against the backend whose
 * state the tests edit through backend.state. Each test signs Ann up, creates circles, syncs the
 * account and builds the picker from a starting intent: a shared text, a join link or one of the
 * feedback, recommend and creategroup links. Robolectric does not launch the activities the picker
 * starts, so the tests read them from the shadow's queue, build them by hand and hand results back
 * themselves. The await and awaitMainLooper calls let posted main-looper work run before each
 * check.
 */
package mainscreen

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialogs.CodeInputFragment
import net.zalmevex.android.R
import net.zalmevex.android.feature.group.CreateGroupActivity
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.activities.GroupPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Invitation
import standin.obj
import testing.BackendTest

/** The circle list (GroupPickerActivity): a circle opened from it, a shared text handed on, a join link's code. */
@RunWith(RobolectricTestRunner::class)
class CirclePickerTest : BackendTest() {

    /**
     * Collects the text of every TextView under a view, depth first in child order; unlike the
     * filter in CircleScreenTest it ignores visibility, so hidden texts count too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aTextSharedToTheAppGoesToTheCircleOpenedFromTheList() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        // The sync comes after the circle is created, so the app's store already holds Family when
        // the list loads.
        syncAccount(annId)
        // An ACTION_SEND intent of type text/plain carrying EXTRA_TEXT, the shape a share from
        // another app takes, addressed straight at the picker.
        val share = Intent(app, GroupPickerActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "Look at this")
        val picker = Robolectric.buildActivity(GroupPickerActivity::class.java, share).setup().get()

        val rows = picker.groupRecyclerView
        // Retries until some laid-out row shows Family; the inner awaitMainLooper { true } runs
        // pending main-looper work between tries so the RecyclerView can bind and lay out its
        // children.
        val row = await { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { "Family" in texts(it) }.also { awaitMainLooper { true } } }
        row.performClick()

        // The click only queues the intent on the shadow; nothing is launched, so the intent is
        // read here and the circle screen is built from it by hand.
        val opened = shadowOf(picker).nextStartedActivity
        assertEquals(GroupActivity::class.java.name, opened.component!!.className)
        // Picking a row also records the circle as the active one in the data store.
        assertEquals(circleId, app.dataStore.activeGroupId)
        // Installed before GroupActivity is built, as CircleScreenTest also does before building
        // that screen.
        com.google.android.gms.maps.internal.MapsRendererStandIn.install()
        val screen = Robolectric.buildActivity(GroupActivity::class.java, opened).setup().get()
        // The shared text travels on in the forwarded intent and appears prefilled in the chat
        // input.
        assertEquals("Look at this", screen.messageInput.text.toString())
    }

    @Test
    fun eachRowReadsWhatHappenedLastInItsCircle() {
        val annId = signUp("Ann")
        val bakery = createCircle("Bakery")
        val bob = addMember(bakery, "Bob")
        val night = createCircle("Night")
        val trip = createCircle("Trip")
        // Bob is put into the other two circles directly on the backend, so one member publishes
        // the last event of all three.
        listOf(night, trip).forEach { backend.state.circles.getValue(it).members.add(bob) }
        val now = System.currentTimeMillis()
        // Builds a location payload; the type doubles as the _id prefix, so the check-in and the
        // alert get different ids.
        fun location(type: String, circleId: String, title: String) = obj("_id" to "$type-1", "creator" to bob, "type" to type, "title" to title,
            "lat" to 52.5, "long" to 13.4, "accuracy" to 10, "created" to now, "measured" to now, "circles" to listOf(circleId))
        backend.state.addEvent(bakery, bob, 8, "checkin", location("checkin", bakery, "Bakery Anker"))
        backend.state.addEvent(night, bob, 9, "alert", location("alert", night, "Home"))
        backend.state.addEvent(trip, bob, 7, "message", obj("_id" to "m1", "creator" to bob, "message" to "Sunset",
            "image" to obj("_id" to "i1", "height" to 10, "width" to 10, "created" to now), "created" to now, "circles" to listOf(trip)))
        syncAccount(annId)

        val rows = Robolectric.buildActivity(GroupPickerActivity::class.java).setup().get().groupRecyclerView
        // One phrase per circle: the check-in and the alert use the payload's title, the message
        // with an image uses its text.
        val lines = listOf("Checked in at Bakery Anker", "Alert at Home", "Picture: Sunset")
        // every row, bound as the list binds it when it is scrolled to
        fun shown() = rows.adapter!!.run { (0 until itemCount).flatMap { texts(createViewHolder(rows, getItemViewType(it)).also { row -> bindViewHolder(row, it) }.itemView) } }
        // Retried until every phrase appears, since the events reach the list only after the sync
        // has been read.
        awaitMainLooper { shown().containsAll(lines) }
    }

    @Test
    fun aJoinLinksCodeJoinsItsCircle() {
        val annId = signUp("Ann")
        createCircle("Home")
        // Another's circle: Ann created it and left it on the backend.
        val bobsCircle = createCircle("Bob's")
        // Removed before the sync, so the app's store does not hold Ann as a member of this circle
        // and the join has something to do.
        backend.state.circles.getValue(bobsCircle).members.remove(annId)
        syncAccount(annId)
        val now = backend.state.now()
        // An invitation valid for one hour (3_600_000 ms) from the backend's clock, keyed by the
        // same code the link carries.
        backend.state.invitations["K7M2QX"] = Invitation("K7M2QX", bobsCircle, now, now + 3_600_000)
        // The code travels as the link's code query parameter, and the picker is expected to show
        // it in CodeInputFragment.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://zalmevex.net/joingroup?code=K7M2QX"))
            .setClass(app, GroupPickerActivity::class.java)
        val picker = Robolectric.buildActivity(GroupPickerActivity::class.java, link).setup().get()

        // The code screen is found by its tag; await retries until the fragment has been added.
        val codeScreen = await { picker.supportFragmentManager.findFragmentByTag("CodeInputFragment") as CodeInputFragment? }
        // The fragment's view exists only once its transaction has run on the main looper.
        awaitMainLooper { codeScreen.view != null }
        codeScreen.requireView().findViewById<View>(R.id.code_input_join)!!.performClick()

        // Success is judged on the backend: Ann is back among the circle's members.
        awaitMainLooper { annId in backend.state.circles.getValue(bobsCircle).members }
    }

    @Test
    fun theFeedbackRecommendAndCreateLinksOpenTheirScreens() {
        // No circle is needed; these links only open other screens.
        syncAccount(signUp("Ann"))
        // Each call builds a fresh picker from an ACTION_VIEW intent for one path, with the class
        // set explicitly so it resolves to the picker.
        fun open(link: String) = Robolectric.buildActivity(GroupPickerActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://zalmevex.net/$link")).setClass(app, GroupPickerActivity::class.java)).setup().get()

        val feedback = open("feedback")
        // feedback shows a dialog fragment tagged ContactSupportDialog; await retries until it is
        // added.
        await { feedback.supportFragmentManager.findFragmentByTag("ContactSupportDialog") }
        // recommend starts a chooser whose EXTRA_INTENT wraps an ACTION_SEND, read with the typed
        // getParcelableExtra.
        val share = shadowOf(open("recommend")).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, (share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.action)
        // creategroup starts CreateGroupActivity for a result under request code 600; the next
        // test hands that result back.
        val create = shadowOf(open("creategroup")).nextStartedActivityForResult
        assertEquals(CreateGroupActivity::class.java.name, create.intent.component!!.className)
        assertEquals(600, create.requestCode)
    }

    @Test
    fun aCircleCreatedFromTheListOpens() {
        syncAccount(signUp("Ann"))
        val picker = Robolectric.buildActivity(GroupPickerActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://zalmevex.net/creategroup")).setClass(app, GroupPickerActivity::class.java)).setup().get()
        val create = shadowOf(picker).nextStartedActivityForResult
        // Built from the queued intent, since Robolectric never starts it on its own.
        val screen = Robolectric.buildActivity(CreateGroupActivity::class.java, create.intent).setup().get()
        screen.findViewById<TextView>(R.id.create_group_title)!!.text = "Family"
        screen.findViewById<View>(R.id.create_group_button)!!.performClick()
        // The screen finishes once the circle is made; waiting for it means its result code and
        // intent are set.
        awaitMainLooper { screen.isFinishing }

        // Delivers the creation screen's result to the picker under the original intent, as
        // Android would on return.
        shadowOf(picker).receiveResult(create.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // Drains the whole started-activity queue, since other starts can come before the
        // GroupActivity one.
        assertTrue(generateSequence { shadowOf(picker).nextStartedActivity }.any { it.component?.className == GroupActivity::class.java.name })
        // single() also requires exactly one circle on the backend, so the active circle must be
        // the one just created.
        assertEquals(backend.state.circles.keys.single(), app.dataStore.activeGroupId)
    }
}
