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
 * Single click listener that branches on actionId, and target must be of the type each branch
 * casts to. A mismatched pair only fails, with ClassCastException, when the view is clicked. Any
 * id not listed falls to the last branch.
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
        this.item = item
    }

    companion object {
        /**
         * Request code for the battery optimization screen. IdleModeActivity receives the result
         * under this code whichever of the three screens was opened.
         */
        private const val REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = 12343
    }

    override fun onClick(v: View) {
        when (actionId) {
            0 -> throw UnsupportedOperationException("kind 0 is parked in ClickDispatcherParked.kt")
            1 -> throw UnsupportedOperationException("kind 1 is parked in ClickDispatcherParked.kt")
            2 -> {
                (target as PartnerSectionActivity).loadPartnerPage()
            }
            3 -> {
                (target as IdleModeActivity).run {
                    val context = this
                    // Tries the most specific screen first: the exemption request for this
                    // package. If no activity handles that, it falls back to the general battery
                    // optimization list, then to the main settings screen. All three share one
                    // request code.
                    try {
                        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName"))
                        startActivityForResult(intent, REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    } catch (e: ActivityNotFoundException) {
                        try {
                            startActivityForResult(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS), REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        } catch (e: ActivityNotFoundException) {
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
            8 -> throw UnsupportedOperationException("kind 8 is parked in ClickDispatcherParked.kt")
            9 -> throw UnsupportedOperationException("kind 9 is parked in ClickDispatcherParked.kt")
            10 -> {
                val gMapFragment = target as GroupMapFragment
                com.bumptech.glide.c_2.m(gMapFragment.activity)
                // A set listener replaces the default zoom. Without one, the camera zooms to the
                // last known location, or does nothing if there is none.
                gMapFragment.listener?.onClick(v) ?: run {
                    gMapFragment.location?.let { location ->
                        gMapFragment.dispatch(CameraZoomCallback(1, LatLng(location.latitude, location.longitude)))
                    }
                }
                // Both flags are set on every path, including when nothing was dispatched.
                gMapFragment.run {
                    centerRequested = true
                    zoomRequested = true
                }
            }
            11 -> throw UnsupportedOperationException("kind 11 is parked in ClickDispatcherParked.kt")
            12 -> {
                val groupDetailsActivity = target as GroupDetailsActivity
                val dialog = ConfirmDialogFragment()
                // The dialog's message is shown only when the group already has an image.
                dialog.showMessage = groupDetailsActivity.circle.img != null
                dialog.titleResId = R.string.dialog_edit_icon
                dialog.cancelAction = GroupDetailsAction(groupDetailsActivity, 0)
                dialog.confirmAction = GroupDetailsAction(groupDetailsActivity, 1)
                dialog.dismissAction = GroupDetailsAction(groupDetailsActivity, 2)
                dialog.show(groupDetailsActivity.supportFragmentManager, "BottomSheetAvatar")
            }
            13 -> {
                val wrapper = target as TaggedWrapper
                val wrapped = wrapper.value as TaskRunnable
                wrapped.call()
            }
            14 -> {
                val memberAdapterDependencies = target as MemberAdapterDependencies
                Logger2.debug("[FO] startFromGroupDetails")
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
                val proxyHolder = target as ProxyHolder
                val action = proxyHolder.target
                val task = action as GroupDetailsAction2
                task.call()
            }
            23 -> {
                val datePicker = target as com.google.android.material.datepicker.h_2
                val value = datePicker.b
                val events = value as GroupDetailsAction2
                events.call()
            }
            24 -> {
                (target as GdprSettingsActivity).run {
                    Logger2.tag("Navigation").info("Going to service improvement and usage data policy")
                    HelpLauncher.openPolicy(this, DataPolicyType.SERVICE_IMPROVEMENT)
                }
            }
            25 -> throw UnsupportedOperationException("kind 25 is parked in ClickDispatcherParked.kt")
            26 -> {
                val memberListAdapter = target as MemberListAdapter
                val selectionCallback = memberListAdapter.selectionCallback
                // A click does nothing while no selection callback is set.
                selectionCallback?.onClick(v)
            }
            27 -> {
                (target as FrameLayout).removeAllViews()
            }
            28 -> throw UnsupportedOperationException("kind 28 is parked in ClickDispatcherParked.kt")
            else -> {
                // Also reached by any id above 28 or below 0.
                val itemView = target as LocationItemView
                Logger2.debug("[FO] startFromGroup")
                FlowNavigator.startPaywall(itemView.context, EntryPoint.GROUP)
            }
        }
    }
}
