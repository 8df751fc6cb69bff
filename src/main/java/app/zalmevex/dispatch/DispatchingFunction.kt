/*
 * Routes many small callbacks through one Function1 implementation. Each instance stores a target
 * object and an integer selector, and invoke casts the target and the argument to the types that
 * selector expects before running its body. The selectors cover billing screen events, a feedback
 * email with diagnostics, SQL parameter binding and row reading, clearing the zone and circle
 * tables, filtering country and contact lists, map setup and camera moves, and the result of a
 * tracking submission. Instances share no state beyond what their targets hold, so the pairing of
 * kind and target type at construction keeps the casts valid; a mismatched pair throws
 * ClassCastException on the first call.
 */
package app.zalmevex.dispatch

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import billing.ContinueEvent
import billing.DismissEvent
import billing.NavigateEvent
import billing.Product
import billing.ProductSelectedEvent
import billing.SkipEvent
import billing.ViewEvent
import callbacks.JoinCircleCallback
import camera.CameraUpdates
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import app.tracking.upload.TrackingUploader
import app.circle.model.Circle
import app.circle.model.CircleImage
import app.circle.model.CircleZone
import app.circle.model.ZoneActionQueue
import app.circle.model.ZoneRepository
import di.Injector
import dialogs.LoadingDialog
import errors.ErrorMessages
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import app.dialogs.CodeInputFragment
import app.logging.Logger2
import app.logviewer.LogAdapter
import logs.TrackingLog
import com.google.android.gms.maps.GoogleMap
import maps.MapAttachStateListener
import maps.MapComponentCallbacks
import maps.MapMarkerManager
import maps.MapViewLifecycleCallbacks
import maps.MapViewTag
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.feature.feedback.SendFeedbackActivity
import net.zalmevex.android.feature.starttracking.choose_country.ChooseCountryAdapter
import country.chooser.Country
import country.chooser.CountryPickerFragment
import net.zalmevex.android.feature.starttracking.contacts.PhoneContactsPickerActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.model.supportEmail
import net.zalmevex.android.ui.CodeInputView
import net.zalmevex.backend.api.dto.JoinCircleRequest
import permissions.CriticalPermissionsFragment
import queries.CircleImageNotifier
import app.circle.db.CircleImageQuery
import queries.CircleNotifier
import queries.CircleZoneNotifier
import queries.ImageNotifier
import queries.ZoneActionQueueNotifier
import queries.ZoneNotifier
import app.circle.db.ZoneQuery
import result.Failure
import result.ForceLogoutError
import result.Result
import result.Success
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlPreparedStatement
import tracking.TrackingFragment

/**
 * A single function object whose behaviour is selected by [kind]; [target] holds the
 * object the selected body works on.
 */
class DispatchingFunction(target: Any?, kind: Int) : Function1<Any?, Any?> {
    /**
     * Selector for the branch that invoke runs; any value not matched by 0 through 28 falls into
     * the final TextView branch.
     */
    val kind: Int = kind
    /**
     * Object that each branch casts to its own type; a null target fails the cast in every branch
     * except 24, which reads only its argument.
     */
    val target: Any? = target

    /**
     * Most branches return Unit; 3 returns the wrapped function's result, 17 returns the row
     * mapper's result, 24 returns the new MapView, 25 returns null and 26 returns the view's
     * completion flag.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Wraps a clicked product in a ProductSelectedEvent and passes it to the target, which
        // must itself be a DispatchingFunction; a kind 1 instance handles that event in the
        // ProductSelectedEvent case below.
        0 -> {
            (target as DispatchingFunction).invoke(ProductSelectedEvent(p1 as Product))
            Unit
        }
        // Handles billing screen events against the fragment's view model and its UI state flow.
        1 -> {
            val event = p1 as ViewEvent
            val vm = (target as BillingFragment).viewModel
            val state = vm.uiStateFlow
            when (event) {
                ContinueEvent -> {
                    vm.trackAnswer("continue")
                    // Uses the product chosen in state, or else the first listed product; only
                    // when the list is also empty does it start the purchase flow directly.
                    val product = state.value.product ?: vm.uiStateFlow.value.products.firstOrNull()
                    if (product != null) {
                        vm.screenName = product.id
                        // The result of trySend is not checked, so a send the channel rejects is
                        // neither retried nor reported.
                        vm.eventFlow.trySend(NavigateEvent(product.id))
                    } else {
                        vm.launchPurchaseFlow()
                    }
                }
                SkipEvent -> {
                    vm.trackAnswer("skip")
                    vm.launchPurchaseFlow()
                }
                // Dismiss records the same answer as continue but always goes to the purchase
                // flow, never to navigation.
                DismissEvent -> {
                    vm.trackAnswer("continue")
                    vm.launchPurchaseFlow()
                }
                is ProductSelectedEvent -> {
                    val product = event.product
                    // Picks one of two message resources by price: a price whose toInt() is 3
                    // selects the first, while a null price or one converting to zero or less
                    // selects the second.
                    val message = if ((product.price?.toInt() ?: 0) > 0) {
                        2131886490
                    } else {
                        2131886341
                    }
                    // Compare-and-set loop: it re-reads the state and retries until no other
                    // writer changed it between the read and the write, so concurrent updates to
                    // other fields are kept.
                    while (true) {
                        val cur = state.value
                        val next = cur.copy(
                            product = product,
                            message = message
                        )
                        if (state.compareAndSet(cur, next)) break
                    }
                }
            }
            Unit
        }
        // Builds an email chooser with the user's feedback and device and account diagnostics,
        // then uploads logs whether or not a mail app was found.
        2 -> {
            val activity = target as SendFeedbackActivity
            val loggingManager = activity.loggingManager
            val logs = loggingManager.logs.value
            val dataStore = activity.dataStore
            // The recipient address comes from the current user through supportEmail.
            val toEmail = dataStore.currentUser.supportEmail()
            val pickerTitle = activity.getString(R.string.send_email)
            // The feedback is trimmed, so blank lines and spaces the user typed at either end are
            // dropped.
            val feedbackBody = activity.feedbackInput.text.toString().trim()
            val deviceInfo = activity.debugInformation
            val store = deviceInfo.dataStore
            val user = store.currentUser
            val uuid = store.uniqueUserIdentifier
            val userId = user?.id
            val circleIds = user?.circles?.contentToString()
            val alerts = deviceInfo.consistency.get()
            // Alerts A and B render as "Consistency Alerts: [A, B]"; with no consistency data or
            // no tracking alerts the value is null, which the template prints as "null".
            val trackingAlerts = alerts?.let {
                val mapped = it.alertsForTracking?.joinToString(
                    prefix = "Consistency Alerts: [",
                    postfix = "]"
                )
                mapped
            }
            val debugFlags = Injector.from(deviceInfo.application).featureFlags().flags.debugString()
            // After trimMargin this text begins with two empty lines, which separate it from the
            // body it is appended to.
            val deviceMetadata = """
        |
        |
        |Unique User Identifier: $uuid
        |User Id: $userId
        |Circles: $circleIds
        |
        |$trackingAlerts
        |
        |Debug Feature Flags: $debugFlags
        |""".trimMargin()
            // Both preference flags are read only to be printed in the email text.
            val prefs = activity.prefs
            val webUser = prefs.isWebUser()
            val prefs2 = activity.prefs
            val webLinkProc = prefs2.isWebLinkProcessed()
            val dataStore2 = activity.dataStore
            val user2 = dataStore2.currentUser
            val email = user2?.email
            // Flags 0 asks for no extra package details; only the version name and code are used
            // below.
            val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            val applicationLabel = activity.packageManager.getApplicationLabel(activity.applicationInfo)
            // Sets calling-package and calling-activity extras under both the androidx and the
            // older support-library keys, so a receiver that reads either key finds them.
            try {
                val intent = Intent().setAction("android.intent.action.SEND")
                val pkg = activity.packageName
                intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", pkg)
                intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", pkg)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                // Unwraps ContextWrapper layers until an Activity is found; if the chain ends in a
                // non-wrapper context, callingActivity is null and the activity extras are
                // skipped. Here activity is already an Activity, so the loop stops on its first
                // pass.
                var ctx = activity as Context
                while (ctx is ContextWrapper) {
                    val maybeActivity = ctx
                    if (maybeActivity is Activity) {
                        break
                    }
                    ctx = maybeActivity.baseContext
                }
                val callingActivity = if (ctx is Activity) {
                    ctx
                } else {
                    null
                }
                if (callingActivity != null) {
                    val cn = callingActivity.componentName
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", cn)
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", cn)
                }
                // The message/rfc822 type limits the chooser to apps that declare they handle
                // email messages.
                intent.type = "message/rfc822"
                intent.putExtra("android.intent.extra.SUBJECT", "[Android] Feedback")
                intent.putExtra("android.intent.extra.EMAIL", arrayOf(toEmail))
                val versionName = packageInfo.versionName
                // The parenthesised version uses longVersionCode on API 28 and later and the int
                // versionCode below that; for example, version name 5.2 with code 520 renders as
                // "Label 5.2 (520)".
                intent.putExtra(
                    "android.intent.extra.TEXT",
                    ("""
              |$feedbackBody
              |
              |
              |----------------
              |$applicationLabel $versionName (${if (Build.VERSION.SDK_INT >= 28) {
                        packageInfo.longVersionCode
                    } else {
                        packageInfo.versionCode.toLong()
                    }})
              |Android Version: ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})
              |Device: ${Build.MODEL} (${Build.MANUFACTURER}/${Build.BRAND})
              |Locale: ${Locale.getDefault()}
              |Timezone: ${TimeZone.getDefault().id}
              |Email: $email
              |Web User: $webUser
              |Web Link Processed: $webLinkProc
              |""".trimMargin() + deviceMetadata) as CharSequence
                )
                // Clears any stream extra, clip data and read-URI grant flag, so the intent
                // carries only text extras.
                intent.action = "android.intent.action.SEND"
                intent.removeExtra("android.intent.extra.STREAM")
                intent.setClipData(null)
                intent.flags = intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
                // An ActivityNotFoundException on a device without a matching app is caught and
                // ignored, and execution continues to the log upload.
                activity.startActivity(Intent.createChooser(intent, pickerTitle))
            } catch (ex: ActivityNotFoundException) {
            }
            val loggingManager2 = activity.loggingManager
            val dataStore3 = activity.dataStore
            val user3 = dataStore3.currentUser
            // When there is no current user, the upload is still made, with an empty id.
            val loggingManager2Id = user3?.id ?: ""
            loggingManager2.uploadLogs(loggingManager2Id)
            Unit
        }
        // Lets a no-argument function stand where a one-argument function is expected; the
        // argument is ignored and the function's result is returned.
        3 -> (target as Function0<*>).invoke()
        // Logs the error and then finishes the permissions fragment with its result, so the
        // fragment also finishes on failure.
        4 -> {
            val err = p1 as Throwable
            val fragment = target as CriticalPermissionsFragment
            Logger2.instance.error(err)
            fragment.finishWithResult()
            Unit
        }
        // Stores the inverse of the offline flag as text: offline true saves "false" and offline
        // false saves "true".
        5 -> {
            val isOffline = p1 as Boolean
            val uploader = target as TrackingUploader
            uploader.store.saveSetting("connectivity_alert_flag", (!isOffline).toString())
            Unit
        }
        6 -> {
            // Empties every table, notifying the listeners of each one
            val vm = target as ZoneRepository
            // Each DELETE is followed by notifyQueries with the same integer identifier, so
            // listeners registered for that table are told its contents changed; the six tables
            // are cleared one after another in this order.
            val queries = vm.database.zoneActionQueueQueries
            queries.driver.execute(-1535890667, "DELETE FROM zoneActionQueue", null)
            queries.notifyQueries(-1535890667, ZoneActionQueueNotifier(queries, 0))
            val queries1 = vm.database.circleZoneQueries
            queries1.driver.execute(-1448649328, "DELETE FROM circleZone", null)
            queries1.notifyQueries(-1448649328, CircleZoneNotifier(queries1, 2))
            val queries2 = vm.database.circleImageQueries
            queries2.driver.execute(1065826649, "DELETE FROM circleImage", null)
            queries2.notifyQueries(1065826649, CircleImageNotifier(queries2, 2))
            val queries3 = vm.database.circleQueries
            queries3.driver.execute(-979668004, "DELETE FROM circle", null)
            queries3.notifyQueries(-979668004, CircleNotifier(queries3, 1))
            val queries4 = vm.database.imageQueries
            queries4.driver.execute(-1214502551, "DELETE FROM image", null)
            queries4.notifyQueries(-1214502551, ImageNotifier(queries4, 0))
            val queries5 = vm.database.zoneQueries
            queries5.driver.execute(1110190976, "DELETE FROM zone", null)
            queries5.notifyQueries(1110190976, ZoneNotifier(queries5, 1))
            Unit
        }
        // Binds values into a SQLDelight prepared statement; its parameters are one-based, so the
        // first value goes to index 1.
        7 -> {
            val stmt = p1 as SqlPreparedStatement
            val circleImage = target as CircleImage
            stmt.bindString(1, circleImage.circleId)
            stmt.bindString(2, circleImage.imageId)
            Unit
        }
        8 -> {
            val stmt = p1 as SqlPreparedStatement
            val query = target as CircleImageQuery
            stmt.bindString(1, query.circleId)
            Unit
        }
        // Binds each argument in order, so args ["a", "b"] bind "a" to 1 and "b" to 2; any element
        // that is not a String makes the cast throw.
        9 -> {
            val stmt = p1 as SqlPreparedStatement
            val query = target as ZoneQuery
            (query.args as Collection<*>).forEachIndexed { index, item ->
                stmt.bindString(index + 1, item as String)
            }
            Unit
        }
        10 -> {
            val stmt = p1 as SqlPreparedStatement
            val query = target as CircleImageQuery
            stmt.bindString(1, query.circleId)
            Unit
        }
        11 -> {
            val stmt = p1 as SqlPreparedStatement
            val c = target as Circle
            stmt.bindString(1, c.id)
            Unit
        }
        12 -> {
            val stmt = p1 as SqlPreparedStatement
            val circleZone = target as CircleZone
            stmt.bindString(1, circleZone.circleId)
            stmt.bindString(2, circleZone.zoneId)
            Unit
        }
        // Here args is a single String rather than a collection, so the same ZoneQuery type
        // carries different argument shapes depending on the kind chosen.
        13 -> {
            val stmt = p1 as SqlPreparedStatement
            val query = target as ZoneQuery
            stmt.bindString(1, query.args as String)
            Unit
        }
        14 -> {
            val stmt = p1 as SqlPreparedStatement
            val query = target as ZoneQuery
            (query.args as Collection<*>).forEachIndexed { index, item ->
                stmt.bindString(index + 1, item as String)
            }
            Unit
        }
        // Casts args to List rather than Collection, and the binding order follows the list's
        // order.
        15 -> {
            val stmt = p1 as SqlPreparedStatement
            val query = target as ZoneQuery
            (query.args as List<*>).forEachIndexed { index, item ->
                stmt.bindString(index + 1, item as String)
            }
            Unit
        }
        // The zone id goes to parameter 1 and the JSON payload to parameter 2.
        16 -> {
            val stmt = p1 as SqlPreparedStatement
            val queue = target as ZoneActionQueue
            stmt.bindString(1, queue.zoneId)
            stmt.bindString(2, queue.json)
            Unit
        }
        // Maps a row by reading its first two columns as non-null strings and passing them to the
        // target; a NULL in either column throws NullPointerException at the !! operator.
        17 -> {
            val row = p1 as SqlCursor
            val offsetFn = target as Function2<String, String, Any?>
            offsetFn.invoke(row.getString(0)!!, row.getString(1)!!)
        }
        18 -> {
            val stmt = p1 as SqlPreparedStatement
            val query = target as ZoneQuery
            stmt.bindString(1, query.args as String)
            Unit
        }
        // Replaces the log viewer adapter's contents with the emitted list.
        19 -> {
            val logs = p1 as List<TrackingLog>
            val adapter = target as LogAdapter
            adapter.setLogs(logs)
            Unit
        }
        // Stores the raw query on the adapter and keeps countries whose name contains it, ignoring
        // case; "ger" matches both "Germany" and "Algeria", and an empty query matches every
        // country.
        20 -> {
            val query = p1 as CharSequence
            val fragment = target as CountryPickerFragment
            val recycler = fragment.list
            val adapter = recycler.adapter as ChooseCountryAdapter
            val normalized = query.toString()
            adapter.query = normalized
            val all = adapter.allCountries
            val filtered = ArrayList<Country>()
            for (element in all) {
                val country = element as Country
                if (country.name.contains(normalized, true)) {
                    filtered.add(country)
                }
            }
            // Copies the result into a fresh ArrayList before assigning it, and
            // notifyDataSetChanged then redraws the whole list.
            val list = ArrayList<Country>()
            filtered.toCollection(list)
            adapter.filteredCountries = list
            adapter.notifyDataSetChanged()
            Unit
        }
        21 -> {
            val input = p1 as CharSequence
            val activity = target as PhoneContactsPickerActivity
            // Empty input counts as null, and the filter is reapplied only when the query changes;
            // clearing "a" moves the query to null and refilters, while the same text again does
            // nothing.
            val query = if (TextUtils.isEmpty(input)) null else input.toString()
            val current = activity.searchQuery
            if (current == null && query != null || current != null && current != query) {
                activity.searchQuery = query
                activity.applyFilter()
            }
            Unit
        }
        // Moves the camera to the target position at zoom level 14; moveCamera applies the update
        // without animation.
        22 -> {
            val position = target as LatLng
            val scope = p1 as GoogleMap
            scope.moveCamera(CameraUpdates.zoomTo(position, 14.0f))
            Unit
        }
        // Both outcomes first re-enable the submit button, restore the label, hide the progress
        // bar and clear isSubmitting; success then shows a short toast.
        23 -> {
            val result = p1 as Result<*>
            val fragment = target as TrackingFragment
            if (result is Success<*>) {
                fragment.submitButton.isEnabled = true
                fragment.submitLabel.visibility = View.VISIBLE
                fragment.progressBar.visibility = View.INVISIBLE
                fragment.isSubmitting = false
                fragment.activity?.let { Toast.makeText(it, 2131887069, Toast.LENGTH_SHORT).show() }
            } else {
                val reason = (result as Failure<*>).reason
                fragment.submitButton.isEnabled = true
                fragment.submitLabel.visibility = View.VISIBLE
                fragment.progressBar.visibility = View.INVISIBLE
                fragment.isSubmitting = false
                val act = fragment.activity
                if (act != null) {
                    // A long toast appears only when ErrorMessages returns a message for the
                    // reason; everything in this block is skipped when the fragment has no
                    // activity.
                    val message = ErrorMessages.messageFor(act, reason)
                    if (message != null) {
                        Toast.makeText(act, message, Toast.LENGTH_LONG).show()
                    }
                    // A ForceLogoutError also logs the user out and opens the introduction screen
                    // with single-top and new-task flags.
                    if (reason is ForceLogoutError) {
                        FamilonetApplication.from(act).logout("force logout", true)
                        act.startActivity(
                            Intent(
                                act,
                                IntroductionActivity::class.java
                            ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                }
            }
            Unit
        }
        // Creates a MapView for the given context and ties it to that context: component callbacks
        // are registered on the context, both callback objects are kept in the view's tag, and an
        // attach-state listener wraps the lifecycle callbacks.
        24 -> {
            val ctx = p1 as Context
            val options = GoogleMapOptions()
            val map = MapView(ctx, options)
            val compCb = MapComponentCallbacks(map)
            ctx.registerComponentCallbacks(compCb)
            val activityCb = MapViewLifecycleCallbacks(map)
            val tag = MapViewTag(compCb, activityCb)
            map.tag = tag
            val attachCb = MapAttachStateListener(activityCb)
            map.addOnAttachStateChangeListener(attachCb)
            map
        }
        25 -> {
            val manager = target as MapMarkerManager
            for (entry in manager.markers) {
            }
            null
        }
        // Returns the code input view's completion flag.
        26 -> {
            val view = target as CodeInputView
            view.isComplete
        }
        // Sets the target view's enabled state from the Boolean argument; the final else branch
        // does the same for a TextView.
        27 -> {
            target as View
            target.isEnabled = p1 as Boolean
            Unit
        }
        // Joins a circle with the entered code: it shows a loading dialog, reads the code, saves
        // it under "pref-last-code" in the default shared preferences and calls the backend; a
        // null code throws IllegalArgumentException.
        28 -> {
            val fragment = target as CodeInputFragment
            val act = fragment.requireActivity()
            val dialog = LoadingDialog.show(act)
            val inputView = fragment.codeInputView
            val code = inputView.getCode() ?: throw IllegalArgumentException("Required value was null.")
            val inputView2 = fragment.codeInputView
            val prefs = PreferenceManager.getDefaultSharedPreferences(inputView2.getContext())
            val editor = prefs.edit()
            editor.putString("pref-last-code", code).apply()
            val ctx = fragment.requireContext()
            val api = Injector.from(ctx).backendApi()
            // JoinCircleCallback receives the dialog, the fragment and the activity together with
            // its own selector value 7.
            api.joinCircle(JoinCircleRequest(code), JoinCircleCallback(dialog, fragment, act, 7))
            Unit
        }
        else -> {
            val checked = p1 as Boolean
            val view = target as TextView
            view.isEnabled = checked
            Unit
        }
    }

    /**
     * Shortcut constructor that wraps a no-argument function as kind 3.
     */
    constructor(function: Function0<*>) : this(function, 3)
}
