/*
 * Runs one of many click behaviors, chosen by the integer kind fixed when the listener is built,
 * on a target object that each branch casts to the type it expects. A listener whose target does
 * not match its kind fails with ClassCastException on click. Several kinds throw
 * UnsupportedOperationException instead of acting. Any kind not listed, including negative ones or
 * ones above 28, falls to the last branch. The secondary constructor also stores a row item, which
 * only kind 15 reads.
 */
package app.listeners

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import app.activities.listeners.GroupPickerAction
import app.circles.UserInteractor
import app.common.hasAnyLocationPermission
import app.core.util.AppHelpers
import app.core2.ProxyHolder
import app.core4.MultiRoleHandler
import app.dialogs.ConfirmDialogFragment
import app.dialogs.InviteSheet
import app.event.view.EventListAdapter
import app.zalmevex.dispatch.DispatchingFunction
import app.zalmevex.map.CameraZoomCallback
import app.zalmevex.map.EventListFragment
import app.zalmevex.map.GroupCallback
import app.zalmevex.map.GroupMapFragment
import app.zalmevex.map.UserProfileFragment
import app.groupdetail.members.GroupDetailsAction
import app.groupdetail.members.GroupDetailsAction2
import app.groupdetail.members.MemberAdapterDependencies
import app.groupdetail.members.TaskRunnable
import app.location.playservices.ActionDispatcher
import app.location2.LocationItemView
import app.logging.Logger2
import app.rx.SubscriptionHelper
import app.places.ActionHolderC
import app.support.CommonUtils
import app.about.ui.DataPolicyType
import app.wrapper.TaggedWrapper
import zalmevex.map.MemberListAdapter
import analytics2.Event
import country.chooser.CountryPickerFragment
import grouppicker.GroupPickerDependencies
import entry.EntryPoint
import navigation.FlowNavigator
import app.help.HelpLauncher
import net.zalmevex.android.R
import net.zalmevex.android.activities.GdprSettingsActivity
import net.zalmevex.android.activities.SimpleMapActivity
import net.zalmevex.android.feature.group.CreateGroupActivity
import net.zalmevex.android.feature.idlemode.IdleModeActivity
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity
import net.zalmevex.android.group.detail.GroupDetailsActivity
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.partnersection.PartnerSectionActivity
import net.zalmevex.backend.api.dto.RequestRequest
import app.holders.ActionHolderB
import app.loading.LoadingDialog
import callbacks2.ValueConsumer
import com.google.android.gms.maps.model.LatLng
import java.util.ArrayList
import java.util.Collections

/**
 * Both constructor values are read-only, so one instance always does the same thing; the primary
 * constructor leaves item null.
 */
class ClickDispatcher(
    val target: Any,
    val actionId: Int
) : View.OnClickListener {

    /** The row's item, for the rows built with their list's handler (EventListAdapter's member rows). */
    @JvmField
    var item: Any? = null

    /** A member row of the circle's list: kind 15 hands the row's member to the list's handler. */
    constructor(kind: Int, holder: ProxyHolder, item: Any?) : this(holder, kind) {
        // The parameter order is swapped relative to the primary constructor: kind comes first
        // here but becomes actionId, and the holder becomes target.
        this.item = item
    }

    companion object {
        /**
         * Every startActivityForResult call in kind 3 passes this code, so the activity's result
         * handling sees the same code whichever settings screen opened.
         */
        private const val REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = 12343
    }

    /**
     * The clicked view is only used by kinds 10 and 26, which forward it to another listener.
     */
    override fun onClick(v: View) {
        when (actionId) {
            // A click on a view carrying one of these throwing kinds ends in
            // UnsupportedOperationException unless something above catches it.
            0 -> throw UnsupportedOperationException("kind 0 is parked in ClickDispatcherParked.kt")
            1 -> throw UnsupportedOperationException("kind 1 is parked in ClickDispatcherParked.kt")
            2 -> {
                (target as PartnerSectionActivity).loadPartnerPage()
            }
            3 -> {
                (target as IdleModeActivity).run {
                    val context = this
                    try {
                        // The settings screens are tried from most to least specific: the per-app
                        // request with a package URI, then the general list, then top-level
                        // settings. Each fallback runs only when the previous start threw
                        // ActivityNotFoundException.
                        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName"))
                        startActivityForResult(intent, REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    } catch (e: ActivityNotFoundException) {
                        try {
                            startActivityForResult(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        } catch (e: ActivityNotFoundException) {
                            // The last attempt is not caught, so if no activity handles general
                            // settings the exception leaves onClick.
                            context.startActivityForResult(Intent(Settings.ACTION_SETTINGS), REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        }
                    }
                }
            }
            4 -> throw UnsupportedOperationException("kind 4 is parked in ClickDispatcherParked.kt")
            5 -> {
                (target as PlaceSettingsActivity).finish()
            }
            6 -> {
                (target as Activity).finish()
            }
            7 -> {
                (target as CountryPickerFragment).close()
            }
            8 -> {
                val eventListFragment = target as EventListFragment
                // The analytics event is recorded before the sheet is shown, even if showing
                // fails.
                eventListFragment.analytics.trackEvent(Event("add_member_clicked", null))
                // The group id is read at click time, so the sheet targets whichever group is
                // active when tapped.
                val groupId = eventListFragment.eventAdapter.dataStore.activeGroup.id
                val sheet = InviteSheet()
                sheet.setGroupId(groupId)
                sheet.show(eventListFragment.requireActivity())
            }
            9 -> throw UnsupportedOperationException("kind 9 is parked in ClickDispatcherParked.kt")
            10 -> {
                val gMapFragment = target as GroupMapFragment
                com.bumptech.glide.c_2.m(gMapFragment.activity)
                // A listener set on the fragment takes the click instead of the camera move.
                // Otherwise the camera zooms to the known location, and with no location nothing
                // moves.
                gMapFragment.listener?.onClick(v) ?: run {
                    gMapFragment.location?.let { location ->
                        gMapFragment.dispatch(CameraZoomCallback(1, LatLng(location.latitude, location.longitude)))
                    }
                }
                gMapFragment.run {
                    // Both flags are set after either path, including when no camera move
                    // happened.
                    centerRequested = true
                    zoomRequested = true
                }
            }
            11 -> {
                val userProfileFragment = target as UserProfileFragment
                // In "anytime" tracking mode the user's map opens. Otherwise a location request is
                // sent, one at a time (its answer, DispatchingFunction kind 23, clears hasLoaded).
                if ("anytime" == userProfileFragment.user!!.getTrackingMode(userProfileFragment.dataStore!!.activeGroupId)) {
                    val userId = userProfileFragment.user!!.id
                    val resources = userProfileFragment.activity!!
                    val intent = Intent(resources, SimpleMapActivity::class.java)
                    val findLatestLocationForUser = AppHelpers.findLatestLocationForUser(userProfileFragment.dataStore!!, userProfileFragment.user!!)
                    intent.putExtra("requested_user_on_start", userId)
                    intent.putExtra("show_user_on_start", userId)
                    // Coordinates go into the intent only when a location exists and both its
                    // fields are non-null; otherwise the map receives just the user id twice.
                    if (findLatestLocationForUser != null && findLatestLocationForUser.longitude != null && findLatestLocationForUser.latitude != null) {
                        intent.putExtra("longitude", findLatestLocationForUser.longitude!!.toDouble())
                        intent.putExtra("latitude", findLatestLocationForUser.latitude!!.toDouble())
                    }
                    resources.startActivity(intent)
                    resources.overridePendingTransition(R.anim.slide_in_up, R.anim.keep)
                } else if (!userProfileFragment.hasLoaded) {
                    userProfileFragment.hasLoaded = true
                    val currentUser = userProfileFragment.dataStore!!.currentUser
                    if (currentUser != null) {
                        val userId = currentUser.id
                        // The view switches to a waiting state: the indicator is disabled, the
                        // mode icon is hidden and the empty view is shown.
                        userProfileFragment.trackingIndicatorView!!.isEnabled = false
                        userProfileFragment.trackingModeIndicator!!.visibility = View.INVISIBLE
                        userProfileFragment.emptyView!!.visibility = View.VISIBLE
                        // The request names the active group, the current user's id and name as
                        // sender, and the profile's user id as the one asked.
                        val send = (CommonUtils.getDependencies(userProfileFragment.activity!!).apiClient as UserInteractor).sendRequest(RequestRequest(
                            Collections.singletonList(userProfileFragment.dataStore!!.activeGroupId),
                            userId,
                            currentUser.name,
                            userProfileFragment.user!!.id
                        ), DispatchingFunction(userProfileFragment, 23)::invoke)
                        // The returned job is tied to the fragment's subscriptions, so it lives
                        // and ends with them.
                        SubscriptionHelper.attachJob(userProfileFragment.subscriptions, send)
                    }
                }
            }
            12 -> {
                val groupDetailsActivity = target as GroupDetailsActivity
                val dialog = ConfirmDialogFragment()
                // The message part is shown only when the circle already has an image.
                dialog.showMessage = groupDetailsActivity.circle.img != null
                dialog.titleResId = R.string.dialog_edit_icon
                // Cancel, confirm and dismiss each get their own GroupDetailsAction kind, 0, 1 and
                // 2 respectively.
                dialog.cancelAction = GroupDetailsAction(groupDetailsActivity, 0)
                dialog.confirmAction = GroupDetailsAction(groupDetailsActivity, 1)
                dialog.dismissAction = GroupDetailsAction(groupDetailsActivity, 2)
                dialog.show(groupDetailsActivity.supportFragmentManager, "BottomSheetAvatar")
            }
            13 -> {
                val wrapper = target as TaggedWrapper
                // The wrapper's value must be a TaskRunnable, or the cast throws before anything
                // runs.
                val wrapped = wrapper.value as TaskRunnable
                wrapped.call()
            }
            14 -> {
                val memberAdapterDependencies = target as MemberAdapterDependencies
                Logger2.debug("[FO] startFromGroupDetails")
                // The paywall opens with the group-details entry point; the fallback branch below
                // does the same with the group entry point.
                FlowNavigator.startPaywall(memberAdapterDependencies.context, EntryPoint.GROUP_DETAILS)
            }
            15 -> {
                // The circle list's member rows (their list's handler in a ProxyHolder) hand on the row's member.
                if (target is ProxyHolder) return (target.target as ValueConsumer).accept2(item)
                val actionHolderB = target as ActionHolderB<*>
                val task = actionHolderB.task as GroupDetailsAction2
                task.call()
            }
            16 -> {
                (target as LoadingDialog).dismiss()
            }
            17 -> throw UnsupportedOperationException("kind 17 is parked in ClickDispatcherParked.kt")
            18 -> throw UnsupportedOperationException("kind 18 is parked in ClickDispatcherParked.kt")
            19 -> throw UnsupportedOperationException("kind 19 is parked in ClickDispatcherParked.kt")
            20 -> throw UnsupportedOperationException("kind 20 is parked in ClickDispatcherParked.kt")
            21 -> throw UnsupportedOperationException("kind 21 is parked in ClickDispatcherParked.kt")
            22 -> {
                // This kind runs the same GroupDetailsAction2 call, but reaches it through a
                // ProxyHolder's target.
                val proxyHolder = target as ProxyHolder
                val action = proxyHolder.target
                val task = action as GroupDetailsAction2
                task.call()
            }
            23 -> {
                val datePicker = target as com.google.android.material.datepicker.h_2
                val value = datePicker.b
                // As in kinds 15 and 22, the click ends in a GroupDetailsAction2 call.
                val events = value as GroupDetailsAction2
                events.call()
            }
            24 -> {
                (target as GdprSettingsActivity).run {
                    // The navigation is logged before the policy screen opens.
                    Logger2.tag("Navigation").info("Going to service improvement and usage data policy")
                    HelpLauncher.openPolicy(this, DataPolicyType.SERVICE_IMPROVEMENT)
                }
            }
            25 -> {
                val adapter = target as EventListAdapter
                // Remember the offset of the third visible row so the list can be restored after loading
                val selectionHandler = adapter.selectionHandler
                val listView = selectionHandler.listView
                val childCount = listView.childCount
                // With fewer than three visible rows, pendingCount2 keeps whatever value it had,
                // and the scroll restore at the end reuses that old value.
                if (childCount >= 3) {
                    val child = listView.getChildAt(2)
                    selectionHandler.pendingCount2 = child.top
                }

                val dataStore = adapter.dataStore
                // Loads the next page of at most 50 events for the active group, starting after
                // the loadedCount events already held.
                val list = dataStore!!.getEventList(adapter.loadedCount, 50, null, null, false, EventListAdapter.ASSOCIATED_TYPES, false, null, false, dataStore!!.activeGroupId)
                val array = list.toTypedArray<EventModel>()
                // pageSize grows by the number actually returned, which can be under 50 on the
                // last page.
                adapter.pageSize = adapter.pageSize + array.size
                val size = adapter.rows.size
                // The row count before the rebuild is kept as the anchor; for example, 40 rows.
                adapter.anchorPosition = size
                // New events are appended under the events lock. The rows are then rebuilt from
                // the full event list under the rows lock rather than patched.
                synchronized(adapter.events) {
                    Collections.addAll(adapter.events, *array)
                }
                synchronized(adapter.rows) {
                    adapter.rows.clear()
                    adapter.rows.addAll(adapter.buildRows(adapter.events))
                }
                val size2 = adapter.events.size
                adapter.loadedCount = size2
                // Number of rows the rebuild added; for example, going from 40 to 95 rows gives
                // 55.
                val i = adapter.rows.size - size
                // Shift the selected positions by the number of rows that were added
                val positions: MutableList<Int> = adapter.selectedPositions
                val mutableList = ArrayList(positions)
                positions.clear()
                // Once every event is loaded, each position is shifted one less. With i = 55, a
                // selected position 3 becomes 58 while more remain, or 57 after the last page.
                val offset = if (adapter.loadedCount >= adapter.totalEventCount) -1 else 0
                val iterator = mutableList.iterator()
                while (iterator.hasNext()) {
                    // A null entry in the copied list makes the non-null assertion throw.
                    val position = iterator.next()?.toInt()
                    positions.add(position!! + i + offset)
                }
                adapter.notifyDataSetChanged()
                // Counts the rows added, plus one while more events remain. For example, 95 - 40 +
                // 1 = 56, so the list selects row 57 at the remembered top offset.
                val size3 = adapter.rows.size - adapter.anchorPosition + if (adapter.loadedCount < adapter.totalEventCount) 1 else 0
                // Restore the previous scroll position
                val selectionHandler2 = adapter.selectionHandler
                selectionHandler2.listView.setSelectionFromTop(size3 + 1, selectionHandler2.pendingCount2.toInt())
            }
            26 -> {
                val memberListAdapter = target as MemberListAdapter
                val selectionCallback = memberListAdapter.selectionCallback
                // The click is forwarded only when a selection callback is set; otherwise nothing
                // happens.
                selectionCallback?.onClick(v)
            }
            27 -> {
                (target as FrameLayout).removeAllViews()
            }
            28 -> throw UnsupportedOperationException("kind 28 is parked in ClickDispatcherParked.kt")
            else -> {
                // Reached by any kind not listed above; the target must be a LocationItemView,
                // whose context opens the paywall.
                val itemView = target as LocationItemView
                Logger2.debug("[FO] startFromGroup")
                FlowNavigator.startPaywall(itemView.context, EntryPoint.GROUP)
            }
        }
    }
}
