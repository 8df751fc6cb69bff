/*
 * Wraps FamilonetHttpClient with session state: the auth id is kept in memory, the auth token in
 * FamilonetPreferences, and the user id is read from the first AccountManager account.
 * saveAuthToken stores the token, then decodes the "circles" list from its JWT payload. For each
 * locally stored circle missing from that list, it removes the user, deletes the model, runs a
 * CircleTransaction, posts a warning and dispatches KickedOutOfGroup. queryEvents pages through
 * "event/" recursively and gathers every page into one QueryEventsResult. The application context
 * itself is registered in init as the client's server event listener.
 */
package net.zalmevex.android.api

import jwt.JwtDecoder
import encoding.Utf8
import app.circle.model.CircleTransaction
import events.EventBus
import app.events.KickedOutOfGroup
import app.logging.Logger2
import app.support.CommonUtils
import tasks.TaskRunner
import android.accounts.AccountManager
import auth.AuthIdProvider
import app.api.ApiService
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.devs.logging.HandledException
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.android.persistance.removeCircle
import org.json.JSONException
import org.json.JSONObject

open class Familonet(private val context: FamilonetApplication) {

    companion object {
        /**
         * Sent as "count"; a response whose count equals its page_count triggers a request for the
         * next page.
         */
        private const val EVENT_PAGE_COUNT = 100
    }

    /**
     * Kept only in memory; setCredentials and resetCredentials write it and optAuthId reads it.
     */
    private var authId: String? = null
    @Deprecated("")
    private val api = FamilonetHttpClient(
        ApiService.endpoint(context),
        context.appComponent
    )

    /**
     * events accumulates across every page of one query; deprecatedState turns true if any page
     * reports deprecated_state and is never set back to false.
     */
    open class QueryEventsResult(@JvmField val events: MutableList<EventModel>, @JvmField var deprecatedState: Boolean)

    init {
        // The application handles the client's authentication failures, including the one-time
        // re-authentication retry on a 401.
        api.setOnServerEventListener(context)
    }

    fun setCredentials(authId: String?) {
        this.authId = authId
    }

    fun resetCredentials() {
        authId = null
        // Clears the id and the stored token, but the AccountManager account stays, so hasAccount
        // can still return true.
        resetAuthenticationTokens()
    }

    fun hasAccount(): Boolean = AuthIdProvider.getAccounts(context).isNotEmpty()

    fun optAuthId(): String? = authId

    /** The stored session token, or null when none is stored. */
    fun optAuthToken(): String? = FamilonetPreferences.getAuthToken(context)

    fun optUserId(): String? {
        val application = FamilonetApplication.fromContext(context)
        val accounts = AuthIdProvider.getAccounts(context)
        return if (accounts.isNotEmpty())
            // Only the first account is read; any further accounts are ignored.
            AccountManager.get(application).getUserData(accounts[0], "userid")
        else
            null
    }

    fun saveAuthToken(authToken: String?) {
        FamilonetPreferences.setAuthToken(context, authToken)

        // The token payload lists the circles the user still belongs to.
        val circleIds = authToken?.let {
            try {
                // The payload is cast to ByteArray, decoded as UTF-8 and parsed as JSON; a missing
                // "circles" array yields null.
                val base64 = JSONObject(Utf8.decode(JwtDecoder.decode(it).payload as ByteArray)).optJSONArray("circles")
                return@let base64?.let { array -> Array(array.length()) { index -> array.getString(index) } }
            } catch (e: JSONException) {
                Logger2.warn(HandledException(e))
            } catch (e: IllegalArgumentException) {
                Logger2.warn(HandledException(e))
            }
            // Reached after a logged parse error; this, a null token or a missing array makes the
            // elvis below return, so no local circle is removed.
            null
        } ?: return

        val circleSet = circleIds.toSet()
        val currentCircleSet = CommonUtils.getDataStore(context).circleList.map { item -> item.id }.toSet()
        // Circles held locally but absent from the token, e.g. local {a, b, c} and token [a, c]
        // gives {b}; circles found only in the token are not added.
        val deletedCircleSet = currentCircleSet - circleSet

        if (deletedCircleSet.isNotEmpty()) {
            Logger2.tag(Familonet::class.java.simpleName).info("Removing myself from $deletedCircleSet")
            // The user is detached from each circle only when a current user exists, but the
            // circle model is deleted either way.
            deletedCircleSet.forEach { id ->
                CommonUtils.getDataStore(context).currentUser?.let { user ->
                    removeCircle(
                        user,
                        id,
                        CommonUtils.getDataStore(context),
                        CommonUtils.getLiveLocationHandler(context)
                    )
                }

                CommonUtils.getDataStore(context).deleteModel(id)
            }

            val database = CommonUtils.getDatabase(context)
            // All removed ids go into a single CircleTransaction, run on the database's executor
            // instead of the calling thread.
            TaskRunner.execute(
                database.executor,
                CircleTransaction(
                    database,
                    deletedCircleSet.toList()
                )
            )

            // postValue lets this run off the main thread.
            CommonUtils.getFamilonetDependencies(context)
                .appState
                .appWarningLiveData
                .postValue("Kicked out of ${deletedCircleSet.size} groups")

            (FamilonetApplication.fromContext(context).appComponent.eventBusProvider.get() as EventBus)
                .dispatcher
                .dispatch(KickedOutOfGroup(deletedCircleSet.toList()))
        }
    }

    fun resetAuthenticationTokens() {
        FamilonetPreferences.setAuthToken(context, null)
    }

    @Throws(FamilonetException::class)
    fun queryEvents(circleId: String, startIndex: Int): QueryEventsResult {
        // This map is shared by every recursive call, each of which overwrites start_index for its
        // page.
        val params = HashMap<String, String>()
        params["circle"] = circleId
        params["count"] = EVENT_PAGE_COUNT.toString()
        val result = QueryEventsResult(ArrayList(), false)
        processQueryEvents(result, params, startIndex)
        return result
    }

    @Throws(FamilonetException::class)
    private fun processQueryEvents(result: QueryEventsResult, params: MutableMap<String, String>, lastIndex: Int) {
        // -1 means the server gave no recommended_index for this page.
        var recommendedIndex = -1
        params["start_index"] = lastIndex.toString()
        val json = api.get("event/", params)

        try {
            val jsonModels = json.optJSONArray("models")
            if (jsonModels != null) {
                for (i in 0 until jsonModels.length()) {
                    val jsonEvent = jsonModels.getJSONObject(i)
                    val model = EventModel().apply { decode(jsonEvent) }
                    result.events.add(model)
                }
            }

            val pageCount = json.getInt("page_count")
            val count = json.getInt("count")
            if (json.has("deprecated_state") && json.getBoolean("deprecated_state")) {
                result.deprecatedState = true
            }
            if (json.has("recommended_index"))
                recommendedIndex = json.getInt("recommended_index")

            // A full page means more events may follow.
            if (pageCount != 0 && count == pageCount) {
                val jsonLastIndex = json.getInt("last_index")

                // A recommended start at or before last_index would refetch events already seen,
                // so it is moved past the page: last_index 199 and recommended 150 give 200.
                if (recommendedIndex >= 0 && jsonLastIndex >= recommendedIndex) {
                    recommendedIndex = jsonLastIndex + 1
                }

                // Each full page adds one recursion level; the next start is recommended_index
                // when given, else last_index + 1.
                processQueryEvents(result, params, if (recommendedIndex == -1) jsonLastIndex + 1 else recommendedIndex)
            }
        } catch (e: JSONException) {
            // A missing page_count, count or last_index, or a malformed event, aborts the whole
            // query; events gathered so far are not returned.
            throw FamilonetException(e)
        }
    }
}
