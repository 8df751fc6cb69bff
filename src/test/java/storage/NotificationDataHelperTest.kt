/*
 * Checks how NotificationDataHelper counts new chat events in circle c1 for user u1. It saves e1
 * as the last read event, then adds a message by another user, a message by u1 and a zone action
 * by another user. Of those three only e2 counts, so only messages by others after the last read
 * one are new.
 */
package storage

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.persistance.NotificationDataHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationDataHelperTest {

    private fun event(id: String, publisher: String, index: Int, modelType: String) =
        EventModel().apply { decode(JSONObject(mapOf("_id" to id, "c" to "c1", "p" to publisher, "t" to 7, "mt" to modelType, "i" to index))) }

    @Test
    fun onlyChatEventsOfOthersAfterTheLastReadOneAreNew() {
        val app = ApplicationProvider.getApplicationContext<FamilonetApplication>()
        AccountManager.get(app).addAccountExplicitly(Account("me", app.packageName), null, Bundle().apply { putString("userid", "u1") })
        val store = app.dataStore
        store.storeModel(event("e1", "u2", 1, "message"))
        // Saves the newest event of c1 at this point, e1, as the last read one.
        NotificationDataHelper.saveLastReadChatEventId(arrayOf("c1"), app)
        store.storeModel(event("e2", "u2", 2, "message"))
        store.storeModel(event("e3", "u1", 3, "message"))
        store.storeModel(event("e4", "u2", 4, "zoneaction"))

        assertEquals("e1", NotificationDataHelper.getLastReadEventId("c1", "_last_unread_event_id", app))
        assertEquals(1, NotificationDataHelper.getNewEventCount("u1", "c1", app))
    }
}
