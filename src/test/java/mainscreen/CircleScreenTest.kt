/*
 * Exercises the circle screen, GroupActivity, and the screens it opens, under Robolectric against
 * the backend state BackendTest exposes. Every test first calls annWithBob, optionally seeding
 * events, trackings, zones or user fields on the backend before the sync. It then builds the
 * screen on a pager page through open and drives views, dialogs, map markers, pushes or started
 * intents. Maps are read from MapsRendererStandIn.maps, cleared for each screen so that lastOrNull
 * is this screen's map. Robolectric does not launch started activities or services, so the tests
 * build them from the shadow queues and feed results back with receiveResult, innermost screen
 * first, as Android would.
 */
package mainscreen

import android.content.DialogInterface
import android.graphics.Insets
import android.view.View
import android.view.WindowInsets
import android.view.WindowManagerGlobal
import com.vanniktech.emoji.EmojiImageView
import com.vanniktech.emoji.EmojiUtils
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.dialogs.InviteSheet
import app.event.view.EventLoadTask
import app.di.EventRepository
import app.location2.CountViewHolder
import app.zalmevex.map.GroupListFragment
import app.zalmevex.map.UserProfileFragment
import kotlinx.serialization.json.JsonObject
import net.zalmevex.android.activities.ConcreteCheckInActivity
import net.zalmevex.android.activities.MyProfileActivity
import net.zalmevex.android.activities.ProfileActivity
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity
import com.google.android.gms.maps.internal.MapsRendererStandIn
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.service.UploadEventsService
import net.zalmevex.android.R
import net.zalmevex.android.fcm.ZalmevexFirebaseService
import com.google.firebase.messaging.RemoteMessage
import net.zalmevex.android.model.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import java.util.Locale
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration
import standin.obj
import testing.BackendTest

/** The circle's screen (GroupActivity) of Ann, whose circle has Bob in it on the backend. */
@RunWith(RobolectricTestRunner::class)
class CircleScreenTest : BackendTest() {

    /**
     * Set only by annWithBob; a test that reads these before calling it fails on an uninitialized
     * lateinit.
     */
    private lateinit var annId: String
    private lateinit var circleId: String
    private lateinit var bobId: String

    /** Ann's circle with Bob in it, [onBackend] done there, then the account synced as the app does. */
    private fun annWithBob(onBackend: () -> Unit = {}) {
        // Order matters: onBackend runs after Bob exists but before the sync, so whatever it seeds
        // is already in the app's store when the screen opens.
        annId = signUp("Ann")
        circleId = createCircle("Family")
        bobId = addMember(circleId, "Bob")
        onBackend()
        syncAccount(annId)
    }

    /** Opens the circle's screen on one of its pages (0 map, 1 list, 2 chat, 3 places). */
    private fun open(page: Int): GroupActivity {
        MapsRendererStandIn.install()
        MapsRendererStandIn.maps.clear() // only this screen's maps: an earlier test's map may still be last
        val screen = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        // The page is switched after setup; awaitMainLooper { true } lets the work that posts run
        // before the caller inspects the page.
        screen.viewPager.currentItem = page
        awaitMainLooper { true }
        return screen
    }

    /**
     * Unlike allTexts, this drops views that are not shown, that is hidden themselves, under a
     * hidden ancestor or not attached, so only visible texts count.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theCircleScreenShowsTheCircleAndItsMembers() {
        annWithBob()

        val screen = open(1)

        assertTrue(texts(screen.toolbar).contains("Family"))
        // One adapter item per member, compared as a set so their order does not matter.
        val members = screen.pagerAdapter!!.getListFragment().adapter.items
        assertEquals(setOf("Ann", "Bob"), members.map { it.user.name }.toSet())
    }

    @Test
    fun theScreenOpensOnThePageItIsStartedOn() {
        annWithBob()
        MapsRendererStandIn.install()
        // As GroupActivity.startOnPage starts it, here on the chat page.
        val screen = Robolectric.buildActivity(GroupActivity::class.java, android.content.Intent(app, GroupActivity::class.java).putExtra("active_page", 2)).setup().get()

        // The active_page extra set to 2 is the tab getCurrentTabType reports.
        assertEquals(2, screen.getCurrentTabType())
    }

    @Test
    fun aReceivedMessageShowsUnderItsDayAndASentOneReachesTheBackend() {
        annWithBob {
            backend.state.addEvent(circleId, bobId, 7, "message", obj("_id" to "m1", "creator" to bobId, "name" to "Bob",
                "message" to "Dinner at 7?", "circles" to listOf(circleId), "created" to System.currentTimeMillis()))
        }
        val screen = open(2)

        val rows = screen.pagerAdapter!!.getChatFragment().eventAdapter.rows
        // Only rows that carry an event are checked, hence the null-safe event; header rows have
        // none.
        assertTrue(rows.any { it.event?.publisher == bobId && it.event.associatedModelType == "message" })
        // The message was created just now, so the last row's header is the today label.
        assertEquals(app.getString(net.zalmevex.android.R.string.today), rows.last().headerText)

        screen.messageInput.setText("On my way")
        // The keyboard's send action sends the text; the upload itself is queued as a service
        // start, built and started on the next line.
        screen.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // Android runs the upload service that the chat starts.
        Robolectric.buildService(UploadEventsService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        awaitMainLooper {
            // The stored event must have Ann's id in its p field and the text in its m field.
            backend.state.events[circleId].orEmpty().any { it["p"].toString().contains(annId) && it["m"].toString().contains("On my way") }
        }
    }

    @Test
    fun theFeedLoadsOlderEventsFromItsLoadingRow() {
        annWithBob {
            // 60 messages, 10 more than the feed's first page of 50.
            repeat(60) { n ->
                backend.state.addEvent(circleId, bobId, 7, "message", obj("_id" to "m$n", "creator" to bobId, "name" to "Bob",
                    "message" to "Message $n", "circles" to listOf(circleId), "created" to System.currentTimeMillis()))
            }
        }
        val chat = open(2).pagerAdapter!!.getChatFragment()
        val feed = chat.eventAdapter
        fun messages() = feed.events.map { it.getAssociatedModel(feed.dataStore) }
            .filterIsInstance<net.zalmevex.android.model.MessageModel>().map { it.message }
        // The newest page; the top row loads the rest.
        assertEquals(50, feed.events.size)
        // The first page holds the newest 50, Message 10 to Message 59, so Message 59 is present
        // and Message 9 is not.
        assertTrue("Message 59" in messages() && "Message 9" !in messages())

        // Scrolled to the top, the list shows the loading row.
        chat.listView.setSelection(0)
        // The list lays out asynchronously; the first child must be at position 0 before its
        // loading row can be looked up.
        awaitMainLooper { chat.listView.firstVisiblePosition == 0 && chat.listView.childCount > 0 }
        chat.listView.getChildAt(0).findViewById<View>(R.id.loadOlder)!!.performClick()

        // One tap loads the remaining 10, Message 0 to Message 9.
        assertEquals(60, feed.events.size)
        assertTrue("Message 0" in messages())
        // All are loaded: no loading row above the events any more.
        assertEquals(feed.rows.size + 1, feed.count)
    }

    @Test
    fun aReloadHandsTheFeedItsRowsOnTheMainThread() {
        annWithBob {
            backend.state.addEvent(circleId, bobId, 7, "message", obj("_id" to "m0", "creator" to bobId, "name" to "Bob",
                "message" to "Dinner tonight?", "circles" to listOf(circleId), "created" to System.currentTimeMillis()))
        }
        val feed = open(2).pagerAdapter!!.getChatFragment().eventAdapter
        // Identity hashes show whether the row objects themselves were replaced, not merely
        // whether they are equal.
        fun rows() = feed.rows.map { System.identityHashCode(it) }
        val shown = rows()

        // The reload reads the store off the main thread; the rows the list is drawing stay until the main thread takes the new ones.
        Thread { EventLoadTask(feed, true).call() }.apply { start(); join() }
        // Until the main looper runs, the list still holds the rows it was drawing.
        assertEquals(shown, rows())
        awaitMainLooper { rows() != shown }
        // The same single message yields a new list of the same length.
        assertEquals(shown.size, rows().size)
    }

    @Test
    fun theFeedsAddMemberButtonShowsTheCirclesInvitationCode() {
        annWithBob()
        val screen = open(2)

        screen.pagerAdapter!!.getChatFragment().actionButton.performClick()

        // The sheet is found by its tag once the button has added it.
        val sheet = await { screen.supportFragmentManager.findFragmentByTag("InviteSheet") as InviteSheet? }
        val code = sheet.requireView().findViewById<TextView>(R.id.invite_sheet_code)!!
        // The code arrives after the sheet opens, so this waits until the field is filled.
        awaitMainLooper { code.text.isNotEmpty() }
        // The shown code must be the key of an invitation for this circle in the backend's state.
        assertEquals(circleId, backend.state.invitations.getValue(code.text.toString()).circleId)
    }

    @Test
    fun aRecreatedScreenKeepsOneOfEachPage() {
        annWithBob()
        MapsRendererStandIn.install()
        // A rotation: the fragment manager restores the pages, the new pager takes them up.
        val screen = Robolectric.buildActivity(GroupActivity::class.java).setup().recreate().get()
        awaitMainLooper { true }

        // Exactly one of each page: a pager that added its own pages beside the restored ones
        // would count two.
        assertEquals(1, screen.supportFragmentManager.fragments.count { it is GroupListFragment })
        assertEquals(1, screen.supportFragmentManager.fragments.count { it is app.zalmevex.map.FamilyMapHostFragment })
    }

    @Test
    fun bobsAlertDialogOpensTheChatPage() {
        annWithBob()
        val screen = open(0)
        // The alert is added after the screen is open, so only the push below brings it in.
        backend.state.addEvent(circleId, bobId, 9, "alert", obj("_id" to "a1", "creator" to bobId, "lat" to 52.5, "long" to 13.4,
            "circles" to listOf(circleId), "created" to System.currentTimeMillis()))
        // A push whose type matches the alert event's number and whose circles field is a JSON
        // array string of this circle's id.
        Robolectric.buildService(ZalmevexFirebaseService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf("type" to "9", "circles" to """["$circleId"]""")).build())
        // Retries until the screen's dialog exists and is showing.
        val dialog = await { screen.dialog?.takeIf { it.isShowing } }

        dialog.findViewById<View>(R.id.member_dialog_history)!!.performClick()

        // The history button closes the dialog and switches the pager to the chat tab.
        assertFalse(dialog.isShowing)
        assertEquals(2, screen.getCurrentTabType())
    }

    @Test
    fun theChatPageShowsItsMessages() {
        annWithBob {
            backend.state.addEvent(circleId, bobId, 7, "message", obj("_id" to "m1", "creator" to bobId, "name" to "Bob",
                "message" to "Dinner tonight?", "circles" to listOf(circleId), "created" to System.currentTimeMillis()))
            backend.state.addEvent(circleId, annId, 7, "message", obj("_id" to "m2", "creator" to annId, "name" to "Ann",
                "message" to "Yes!", "circles" to listOf(circleId), "created" to System.currentTimeMillis()))
        }

        val list = open(2).pagerAdapter!!.getChatFragment().listView
        // More than one child means both messages have been laid out.
        awaitMainLooper { list.childCount > 1 }

        // The chat page's rows on screen: Bob's message with his name, and Ann's own.
        val rows = (0 until list.childCount).map { shownTexts(list.getChildAt(it)) }
        val ann = rows.indexOfFirst { "Yes!" in it }
        // Bob's row, with his name, must sit above Ann's; a missing row also fails, as
        // indexOfFirst then returns -1, which lies outside the range.
        assertTrue(rows.indexOfFirst { it.containsAll(listOf("Bob", "Dinner tonight?")) } in 0 until ann)
    }

    @Test
    fun theQuickActionsShowTheCircleThePictureSheetAndThePlaceEditor() {
        annWithBob()
        val screen = open(1)

        // Circle info: the circle's name and its members.
        screen.mainFab.performClick()
        // Retries against the latest dialog's decor view until it lists the circle's name and both
        // members.
        await { texts(ShadowDialog.getLatestDialog().window!!.decorView).takeIf { it.containsAll(listOf("Family", "Ann", "Bob")) } }
        // The picture key opens the picture sheet (after the keyboard is hidden).
        screen.findViewById<View>(R.id.chat_btn).performClick()
        // Moves the main looper's clock on 300 ms, so the sheet's delayed opening runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(screen.supportFragmentManager.findFragmentByTag("BottomSheetAvatar") != null)
        // Add a place opens the place editor.
        screen.placesFab.performClick()
        // Only checks that some activity was started.
        assertTrue(shadowOf(screen).nextStartedActivity != null)
    }

    @Test
    fun aLongPressedMessageIsCopied() {
        annWithBob {
            backend.state.addEvent(circleId, bobId, 7, "message", obj("_id" to "m1", "creator" to bobId, "name" to "Bob",
                "message" to "Dinner tonight?", "circles" to listOf(circleId), "created" to System.currentTimeMillis()))
        }
        val chat = open(2).pagerAdapter!!.getChatFragment()
        // Opens the action mode on Bob's message and picks the copy item.
        longPress(chat, "Dinner tonight?", R.id.placeholderTitleTextView)

        val clipboard = app.getSystemService(android.content.ClipboardManager::class.java)
        // The copied text is the first item of the clipboard's primary clip.
        assertEquals("Dinner tonight?", clipboard!!.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aLongPressedMessageIsDeletedAndSelectAllTakesEveryEvent() {
        annWithBob {
            listOf("Dinner tonight?", "Bring wine").forEachIndexed { n, text -> backend.state.addEvent(circleId, bobId, 7, "message", obj("_id" to "m$n",
                "creator" to bobId, "name" to "Bob", "message" to text, "circles" to listOf(circleId), "created" to System.currentTimeMillis())) }
        }
        val chat = open(2).pagerAdapter!!.getChatFragment()
        val feed = chat.eventAdapter
        fun messages() = feed.events.mapNotNull { (it.getAssociatedModel(feed.dataStore) as? net.zalmevex.android.model.MessageModel)?.message }

        // Select all takes every row that holds an event.
        longPress(chat, "Bring wine", R.id.sendViaDrawerLayout)
        // Every row holding an event is selected, and header rows are not counted.
        assertEquals(feed.events.size, feed.selectedPositions.size)
        // Ends the first action mode, so the next long press opens a new one.
        chat.actionMode!!.finish()
        // Delete asks first; the message leaves the feed, also after a reload from the device's store.
        longPress(chat, "Dinner tonight?", R.id.progressBar2)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The delete goes through the confirmation dialog before the feed changes.
        awaitMainLooper { messages() == listOf("Bring wine") }
        // Reloads the feed from the device's store; loadingFlag turns false again once it has
        // finished.
        chat.reloadEvents(true, true)
        awaitMainLooper { !feed.loadingFlag.get() }
        assertEquals(listOf("Bring wine"), messages())
    }

    /** Long-presses the chat's row that shows [text] and picks [action] from the action mode it opens. */
    private fun longPress(chat: app.zalmevex.map.EventListFragment, text: String, action: Int) {
        val list = chat.listView
        // await retries until the list has laid out a row showing the text.
        val row = await { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in shownTexts(it) } }
        // Flattens the row into itself and all its descendants, depth first.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // The first long-clickable view in that order takes the long press, which opens the chat's
        // action mode.
        views(row).first { it.isLongClickable }.performLongClick()
        // Calls the fragment's handler directly with the menu item for action, as a tap on that
        // action bar item would.
        chat.actionMode!!.let { chat.onActionItemClicked(it, it.menu.findItem(action)) }
    }

    @Test
    fun theMapShowsBobWhereHeIs() {
        annWithBob {
            val now = System.currentTimeMillis()
            // trackings is keyed by user id and holds each member's latest location.
            backend.state.trackings[bobId] = obj("_id" to "t1", "creator" to bobId, "type" to "location", "lat" to 52.5,
                "long" to 13.4, "accuracy" to 10, "created" to now, "measured" to now, "circles" to listOf(circleId)).toMutableMap()
        }
        open(0)

        // Retries until a marker sits at exactly Bob's coordinates on this screen's map.
        await { MapsRendererStandIn.maps.lastOrNull()?.visibleMarkers()?.firstOrNull { it.position().latitude == 52.5 && it.position().longitude == 13.4 } }
    }

    @Test
    fun theCirclesPlacesAreOnTheMap() {
        annWithBob {
            // School at longitude 13.4 and Home at -74.0, so their markers can be told apart by
            // longitude.
            mapOf("School" to 13.4, "Home" to -74.0).forEach { (place, lng) -> backend.state.zones[place] = obj("_id" to place,
                "circles" to listOf(circleId), "title" to place, "lat" to 52.5, "long" to lng, "radius" to 150.0).toMutableMap() }
        }
        open(0)

        val map = await { MapsRendererStandIn.maps.lastOrNull() }
        // The sorted longitudes must equal the two places exactly, so each place has one marker
        // and no other marker is visible.
        awaitMainLooper { map.visibleMarkers().map { it.position().longitude }.sorted() == listOf(-74.0, 13.4) }
    }

    @Test
    fun aLocationIsShownOnAMapOfItsOwn() {
        annWithBob()
        MapsRendererStandIn.install()
        // The spot is passed as latitude and longitude extras.
        Robolectric.buildActivity(net.zalmevex.android.activities.SimpleMapActivity::class.java,
            android.content.Intent(app, net.zalmevex.android.activities.SimpleMapActivity::class.java).putExtra("latitude", 52.5).putExtra("longitude", 13.4)).setup()

        // Compared within 1e-6, since the camera target is a double that may have been rounded.
        await { MapsRendererStandIn.maps.lastOrNull()?.camera?.target?.takeIf { Math.abs(it.latitude - 52.5) < 1e-6 && Math.abs(it.longitude - 13.4) < 1e-6 } }
    }

    @Test
    @Config(shadows = [UnterDenLinden::class])
    fun aTapOnBobsMarkerShowsHisCardWithHisAddress() {
        annWithBob {
            val now = System.currentTimeMillis()
            backend.state.trackings[bobId] = obj("_id" to "t1", "creator" to bobId, "type" to "location", "lat" to 52.5,
                "long" to 13.4, "accuracy" to 10, "created" to now, "measured" to now, "circles" to listOf(circleId)).toMutableMap()
        }
        // One card per selected member is added to this container.
        val cards = open(0).pagerAdapter!!.getMapFragment().familyMap.cardsDrawer!!.scrollContainer
        val map = await { MapsRendererStandIn.maps.lastOrNull() }
        val bob = await { map.visibleMarkers().firstOrNull { it.position().latitude == 52.5 } }

        // Fires the map's marker click listener for Bob's marker.
        map.click(bob)

        // One card, with the street supplied by the UnterDenLinden Geocoder shadow.
        awaitMainLooper { cards.childCount == 1 && allTexts(cards).any { "Unter den Linden" in it } }
        // The card is Bob's alone; Ann gets none.
        assertTrue("Bob" in allTexts(cards) && "Ann" !in allTexts(cards))
    }

    @Test
    fun bobsCardAsksForHisLiveLocationWhenHeSharesAnytime() {
        // tracking maps each circle id to a sharing mode, anytime here.
        annWithBob { bobAt(52.5, 13.4); backend.state.users.getValue(bobId)["tracking"] = obj(circleId to "anytime") }
        locate()
        val cards = open(0).pagerAdapter!!.getMapFragment().familyMap.cardsDrawer!!.scrollContainer
        val map = await { MapsRendererStandIn.maps.lastOrNull() }
        map.click(await { map.visibleMarkers().firstOrNull { it.position().latitude == 52.5 } })
        awaitMainLooper { cards.childCount == 1 }

        // A first tap can find the map's live subscription not built yet: the map builds it and asks
        // nothing (requestLiveLocation); a tap while a request runs finds the button disabled.
        repeat(2) { cards.getChildAt(0).findViewById<View>(R.id.locationStartLiveTracking)!!.performClick() }

        // The backend took the request (tracking_request/): the live location service starts to wait for Bob's answer.
        await { generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.getStringExtra("arg-because")?.contains(bobId) == true } }
    }

    @Test
    fun bobsCardOnTheMapOpensHisProfile() {
        annWithBob { bobAt(52.5, 13.4) }
        val screen = open(0)
        val cards = screen.pagerAdapter!!.getMapFragment().familyMap.cardsDrawer!!.scrollContainer
        val map = await { MapsRendererStandIn.maps.lastOrNull() }
        map.click(await { map.visibleMarkers().firstOrNull { it.position().latitude == 52.5 } })
        awaitMainLooper { cards.childCount == 1 }

        // The card's showmember button opens his profile.
        cards.getChildAt(0).findViewById<View>(R.id.showmember)!!.performClick()

        // through the circle screen under code 100, whose result reopens the app after a logout
        val profile = await { generateSequence { shadowOf(screen).nextStartedActivityForResult }
            .firstOrNull { it.intent.component?.className == ProfileActivity::class.java.name } }
        assertEquals(100, profile.requestCode)
        // The USER_ID extra carries Bob's id.
        assertEquals(bobId, profile.intent.getStringExtra("USER_ID"))
    }

    /** Row [position] of the member list as its adapter builds and binds it (no layout pass). */
    private fun listRow(list: GroupListFragment, position: Int) = list.adapter.run {
        // The RecyclerView serves only as the parent for inflation; the holder is never attached,
        // so the item gets no layout.
        onCreateViewHolder(list.recyclerView, getItemViewType(position)).also { onBindViewHolder(it, position) } }

    /**
     * Drains the screen's started-activity queue until an intent for the class appears, retrying
     * through await; the intents ahead of it are consumed.
     */
    private fun started(screen: android.app.Activity, activity: Class<*>) = await {
        generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.component?.className == activity.name } }

    @Test
    fun theNewEventsCardMarksThemReadAndOpensTheInbox() {
        annWithBob()
        val screen = open(1)
        val list = screen.pagerAdapter!!.getListFragment()
        // Bob renames himself after Ann's first sync; the screen's own refresh brings the event.
        backend.state.addEvent(circleId, bobId, 5, "user", JsonObject(backend.state.users.getValue(bobId)), obj("name" to "Robert"))
        // The refresh brings in the rename; requestCount reaching 1 means the new events' card
        // counts it.
        screen.refreshAccount()
        awaitMainLooper { list.adapter.requestCount == 1 }

        (listRow(list, 0) as CountViewHolder).rootView.performClick()

        // The card opens the notification center.
        started(screen, NotificationCenterActivity::class.java)
        // Up to 100 of this circle's notification-type events for Ann must all be marked read
        // after the tap.
        awaitMainLooper { app.dataStore.getEventsForNotificationcenter(100, EventRepository.NOTIFICATION_TYPES, circleId, annId)
            .let { it.isNotEmpty() && it.all { event -> event.isRead } } }
    }

    @Test
    fun bobsRowOpensHisProfileWithHisCheckInOnHisTimeline() {
        annWithBob { bobAt(52.5, 13.4) }
        val screen = open(1)
        val list = screen.pagerAdapter!!.getListFragment()
        val bob = list.adapter.items.indexOfFirst { it.user.name == "Bob" }

        listRow(list, bob).itemView.performClick()

        val profile = Robolectric.buildActivity(ProfileActivity::class.java, started(screen, ProfileActivity::class.java)).setup().get()
        val timeline = (profile.supportFragmentManager.findFragmentByTag("ProfileFragment") as UserProfileFragment).memberAdapter
        // Bob's check-in from bobAt is on his timeline.
        awaitMainLooper { timeline.events.orEmpty().any { it.publisher == bobId && it.associatedModelType == "checkin" } }
        // Bob has a tracking, so the profile's subtitle reads Last located.
        assertEquals("Last located", profile.supportActionBar!!.customView.findViewById<TextView>(R.id.profile_title_subtitle)!!.text.toString())
    }

    @Test
    fun bobsProfileShowsHisRenameWithItsDay() {
        annWithBob { backend.state.addEvent(circleId, bobId, 5, "user", backend.state.userJson(bobId), obj("name" to "Robert")) }
        val screen = open(1)
        val list = screen.pagerAdapter!!.getListFragment()

        // (below the new events' card)
        val bob = await { list.adapter.items.indexOfFirst { it.user.id == bobId }.takeIf { it >= 0 } }
        // itemCount minus items.size is the number of rows above the members; with Ann and Bob and
        // one card above them, that is 3 - 2 = 1, so Bob at index 1 is on row 2.
        listRow(list, list.adapter.itemCount - list.adapter.items.size + bob).itemView.performClick()

        val profile = Robolectric.buildActivity(ProfileActivity::class.java, started(screen, ProfileActivity::class.java)).setup().get()
        val timeline = (profile.supportFragmentManager.findFragmentByTag("ProfileFragment") as UserProfileFragment).memberAdapter
        awaitMainLooper { timeline.events.orEmpty().any { it.associatedModelType == "user" } }
        // the day's newest event, a plain one, carries the day under it
        val rows = (0 until timeline.count).map { timeline.getView(it, null, android.widget.FrameLayout(profile)) }
        // At least one row carries today's label in its footer.
        assertTrue(rows.any { it.findViewById<TextView>(R.id.tv_footer_label)?.text == app.getString(R.string.today) })
    }

    @Test
    fun aLogoutFromAnnsProfileOpenedFromHerRowStartsTheAppAgainAtTheIntro() {
        annWithBob()
        val screen = open(1)
        val list = screen.pagerAdapter!!.getListFragment()
        val ann = await { list.adapter.items.indexOfFirst { it.user.id == annId }.takeIf { it >= 0 } }
        // Same offset as above: Ann's index plus the rows above the members.
        listRow(list, list.adapter.itemCount - list.adapter.items.size + ann).itemView.performClick()
        val opened = started(screen, ProfileActivity::class.java)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, opened).setup().get()
        shadowOf(profile).clickMenuItem(R.id.menu_profile_edit)
        // The edit item starts MyProfileActivity for a result; its intent is taken from the queue.
        val editing = shadowOf(profile).nextStartedActivityForResult.intent
        val myProfile = Robolectric.buildActivity(MyProfileActivity::class.java, editing).setup().get()
        // The action the test logs out with; the confirmation dialog's positive button confirms
        // it.
        myProfile.findViewById<View>(R.id.profile_secondary_action_text).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMainLooper { myProfile.isFinishing }

        // each screen's result goes back to the one that opened it, as Android hands it back
        shadowOf(profile).receiveResult(editing, shadowOf(myProfile).resultCode, null)
        shadowOf(screen).receiveResult(opened, shadowOf(profile).resultCode, null)
        // Given the profile's result, the circle screen starts MainActivity, which, built from
        // that intent, goes on to the introduction.
        val start = Robolectric.buildActivity(MainActivity::class.java, started(screen, MainActivity::class.java)).setup().get()
        started(start, IntroductionActivity::class.java)
    }

    @Test
    fun theCheckInKeyOpensTheCheckInScreenAtTheDevicesFix() {
        annWithBob()
        locate(52.5, 13.4)
        val screen = open(2)

        screen.findViewById<View>(R.id.bottom_panel_first)!!.performClick()

        val checkIn = await { generateSequence { shadowOf(screen).nextStartedActivityForResult }
            .firstOrNull { it.intent.component?.className == ConcreteCheckInActivity::class.java.name } }
        // The lat_extra extra carries the fix's latitude; the 0.0 default would fail the check.
        assertEquals(52.5, checkIn.intent.getDoubleExtra("lat_extra", 0.0), 1e-6)
    }

    /** Bob checked in there (his latest location and a check-in event, as the backend keeps a check-in). */
    private fun bobAt(lat: Double, lng: Double) {
        val now = System.currentTimeMillis()
        // One payload serves as both his latest tracking and the check-in event.
        val checkIn = obj("_id" to "t1", "creator" to bobId, "type" to "checkin", "lat" to lat,
            "long" to lng, "accuracy" to 10, "created" to now, "measured" to now, "circles" to listOf(circleId))
        backend.state.trackings[bobId] = checkIn.toMutableMap()
        backend.state.addEvent(circleId, bobId, 8, "checkin", checkIn)
    }

    @Test
    fun theMapToggleSwitchesBetweenSatelliteAndNormal() {
        annWithBob()
        val toggle = open(0).findViewById<android.widget.ToggleButton>(R.id.map_type_toggle)!!
        val map = await { MapsRendererStandIn.maps.lastOrNull() }

        toggle.performClick()
        // mapType 2 and 1 are GoogleMap's satellite and normal constants.
        awaitMainLooper { map.mapType == 2 }
        toggle.performClick()
        awaitMainLooper { map.mapType == 1 }
    }

    @Test
    fun bobPickedInTheMemberPickerShowsHisCard() {
        annWithBob { bobAt(52.5, 13.4) }
        val screen = open(0)
        val cards = screen.pagerAdapter!!.getMapFragment().familyMap.cardsDrawer!!.scrollContainer

        screen.findViewById<View>(R.id.moveCameraToMemberLocation)!!.performClick()
        // Retries until the picker dialog with its member list is showing.
        val list = await { ShadowDialog.getLatestDialog()?.findViewById<android.widget.ListView>(R.id.member_picker_list_view) }
        val bob = (0 until list.adapter.count).first { (list.adapter.getItem(it) as UserModel?)?.name == "Bob" }
        // A null view is enough to run the list's item click listener for Bob's position.
        list.performItemClick(null, bob, 0)

        awaitMainLooper { cards.childCount == 1 }
        assertTrue("Bob" in allTexts(cards) && "Ann" !in allTexts(cards))
    }

    @Test
    fun theMemberPickerHidesAMemberWhoNeverSharesHisLocation() {
        // A never mode for this circle keeps Bob out of the picker.
        annWithBob { bobAt(52.5, 13.4); backend.state.users.getValue(bobId)["tracking"] = obj(circleId to "never") }
        open(0).findViewById<View>(R.id.moveCameraToMemberLocation)!!.performClick()

        val list = await { ShadowDialog.getLatestDialog()?.findViewById<android.widget.ListView>(R.id.member_picker_list_view) }
        // getItem may return null, hence the nullable cast.
        val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as UserModel?)?.name }
        assertTrue("Ann" in names && "Bob" !in names)
    }

    @Test
    @Config(shadows = [UnterDenLinden::class])
    fun theMemberListShowsBobsAddress() {
        annWithBob { bobAt(52.5, 13.4) }

        val list = open(1).pagerAdapter!!.getListFragment().requireView()

        // The address comes from the UnterDenLinden Geocoder shadow.
        awaitMainLooper { allTexts(list).any { "Unter den Linden" in it } }
    }

    @Test
    fun theEmojiKeysPopupOpensOverTheKeyboardAndPutsAPickedEmojiIntoTheInput() {
        annWithBob()
        val screen = open(2)

        // The button this test uses to open the emoji popup.
        screen.locationButton.performClick()
        // The soft keyboard comes up: the platform reports its height as the window's bottom inset.
        screen.window.decorView.dispatchApplyWindowInsets(WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 0, 0, 800)).build())

        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // The popup has its own window, so every window's root views are searched; awaitFrames
        // retries until a shown emoji key appears, which is then tapped.
        awaitFrames { WindowManagerGlobal.getInstance().windowViews.flatMap { views(it) }.firstOrNull { it is EmojiImageView && it.isShown } }.performClick()
        // The input holds exactly one emoji and nothing else.
        assertTrue(EmojiUtils.isOnlyEmojis(screen.messageInput.text) && EmojiUtils.emojisCount(screen.messageInput.text) == 1)
    }

    @Test
    fun twoMembersAtOneSpotShareOneMarkerAndOneElsewhereHasHisOwn() {
        annWithBob {
            val now = System.currentTimeMillis()
            // Bob and Carl at longitude 13.4, Dan at -74.0, all at latitude 52.5, so two markers
            // are expected, one per spot.
            mapOf(bobId to 13.4, addMember(circleId, "Carl") to 13.4, addMember(circleId, "Dan") to -74.0).forEach { (id, lng) ->
                backend.state.trackings[id] = obj("_id" to "t$id", "creator" to id, "type" to "location", "lat" to 52.5, "long" to lng,
                    "accuracy" to 10, "created" to now, "measured" to now, "circles" to listOf(circleId)).toMutableMap() }
        }
        open(0)

        val map = await { MapsRendererStandIn.maps.lastOrNull() }
        awaitMainLooper { map.visibleMarkers().map { it.position().longitude }.sorted() == listOf(-74.0, 13.4) }
    }

    @Test
    fun anAccountRefreshKeepsEachMemberInHisPlaceOnTheMapAndEachPlacesCircleOnce() {
        annWithBob {
            val now = System.currentTimeMillis()
            // Each member gets a place and a tracking at the same longitude, so the markers and
            // the places' circles share spots.
            mapOf(bobId to 13.4, addMember(circleId, "Carl") to -74.0).forEach { (id, lng) ->
                backend.state.zones["z$id"] = obj("_id" to "z$id", "circles" to listOf(circleId), "title" to "Place of $id",
                    "lat" to 52.5, "long" to lng, "radius" to 150.0).toMutableMap()
                backend.state.trackings[id] = obj("_id" to "t$id", "creator" to id, "type" to "location", "lat" to 52.5, "long" to lng,
                    "accuracy" to 10, "created" to now, "measured" to now, "circles" to listOf(circleId)).toMutableMap() }
        }
        val screen = open(0)
        val map = await { MapsRendererStandIn.maps.lastOrNull() }
        // True when the markers and the places' circles each lie at exactly -74.0 and 13.4, one
        // apiece.
        fun shown() = listOf(map.visibleMarkers().map { it.position() }, map.circles.map { it.center })
            .all { spots -> spots.map { it!!.longitude }.sorted() == listOf(-74.0, 13.4) }
        awaitMainLooper { shown() }
        // Copies the current circle objects for the identity check after the refresh.
        val circles = map.circles.toList()

        screen.refreshAccount()

        // the places are drawn anew (new circles), each member in his place, each circle once
        awaitMainLooper { map.circles.none { c -> circles.any { it === c } } && shown() }
    }

    /**
     * Every TextView's text under a view, hidden or not, depth first.
     */
    private fun allTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts a laid-out row shows: visible, non-empty text views with room on screen. */
    private fun shownTexts(view: View): List<String> = when {
        // A zero height drops rows that are laid out but collapsed; only the view's own visibility
        // flag is checked, not its ancestors'.
        view.visibility != View.VISIBLE || view.height == 0 -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** Android's Geocoder with one address for every position (Robolectric's own knows none). */
@Implements(Geocoder::class)
class UnterDenLinden {
    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> = listOf(Address(Locale.GERMANY).apply {
        // The address takes the position it was asked for.
        setAddressLine(0, "Unter den Linden 1, Berlin"); thoroughfare = "Unter den Linden"; locality = "Berlin"; latitude = lat; longitude = lng })
}
