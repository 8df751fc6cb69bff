/*
 * Receives values from RxJava streams on GroupActivity's behalf and turns them into screen actions
 * chosen by type. These cover check-ins, showing the map tab, dropping ads after a purchase,
 * sending chat images, reporting chat errors and logging native ad events. obj is cast per branch,
 * so a value of the wrong kind for its type throws ClassCastException. The private extensions
 * after the class map the names used in the branches onto members of TabBar, GroupPagerAdapter,
 * FamilyMapHostFragment, GroupActivity and BillingManager.
 */
package app.activities.listeners

import android.location.Location
import android.widget.FrameLayout
import app.errors.ErrorDialogs
import app.logging.Logger2
import com.google.android.gms.ads.nativead.NativeAd
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.model.ImageModel
import io.reactivex.functions.Consumer
import android.view.View
import app.billing.BillingManager
import app.zalmevex.map.FamilyMapFragment
import app.zalmevex.map.FamilyMapHostFragment
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import group.GroupPagerAdapter
import net.zalmevex.android.ui.widget.TabBar

class GroupActivityConsumer(val target : GroupActivity, val type : Int)
    : Consumer<Any?>
{
    override fun accept(obj : Any?)
    {
        val activity : GroupActivity = this.target
        when (this.type)
        {
            1 -> {
                // The error is not inspected; a check-in still happens, with no location.
                val throwable = obj as Throwable
                val flags = GroupActivity.NO_FLAGS
                activity.checkIn(null)
            }
            2 -> {
                val error = obj as Throwable
                // The tab bar takes no layout space while the map is shown.
                activity.tabBar.container.visibility = View.GONE
                // currentPage throws NullPointerException when pagerAdapter is null.
                val item = activity.pagerAdapter.currentPage()
                val fragment = item.fragment
                if (fragment != null)
                {
                    fragment.subscribeLocations(activity, "Map tab selected")
                    val mapFragment = fragment.mapFragment
                    // The location is refreshed only when the map fragment exists and the fragment
                    // reports ready; subscribing happens in either case.
                    if (mapFragment != null && fragment.isFragmentReady)
                    {
                        mapFragment.refreshLocation()
                    }
                }
                // The snackbar state and both buttons are hidden whether or not a map fragment was
                // found.
                activity.updateSnackbarState(false)
                activity.fab.hide()
                activity.mainFab.hide()
            }
            4 -> {
                // The Boolean's value does not pick the path; the billing check below does.
                // Margins and layout are adjusted in every case.
                val adsRemoved = obj as Boolean
                val flags = GroupActivity.NO_FLAGS
                val adContainer = activity.findViewById<FrameLayout>(R.id.ad_container)
                val manager = activity.nativeAdLoader
                // Drop the loaded native ad once ads have been purchased away
                if (manager.billingRepository.hasPurchase())
                {
                    adContainer.removeAllViews()
                    val currentAd : NativeAd? = manager.nativeAd
                    if (currentAd != null)
                    {
                        currentAd.destroy()
                    }
                    // The ad and the loading flag are cleared together, so the manager keeps
                    // neither an ad nor a pending load.
                    manager.nativeAd = null
                    manager.loading = false
                }
                activity.adjustFabMargins(0)
                activity.refreshLayout()
            }
            11 -> {
                val imageModel = obj as ImageModel
                val flags = GroupActivity.NO_FLAGS
                activity.sendChatMessage(imageModel)
            }
            12 -> {
                val chatError = obj as Throwable
                val flags = GroupActivity.NO_FLAGS
                Logger2.warn(chatError)
                // Types 12 and 13 do the same thing: log the error, then show it in a dialog.
                ErrorDialogs.showError(activity, chatError)
            }
            // The native ad's load, failure, opening and closing (adcallbacks.NativeAdCallback and
            // the ad listener e_2); the manager keeps the ad and its loading state.
            5, 6, 7, 8, 10 -> Logger2.debug("native ad: %s", obj)
            13 -> {
                val chatViewError = obj as Throwable
                val flags = GroupActivity.NO_FLAGS
                Logger2.warn(chatViewError)
                ErrorDialogs.showError(activity, chatViewError)
            }
            else -> {
                // Every type not listed above, including 0, 3 and 9, is treated as a Location and
                // checked in.
                val location : Location = obj as Location
                val flags = GroupActivity.NO_FLAGS
                activity.checkIn(location)
            }
        }
    }
}

// The members the branches call under the names of the classes they were written against.
private val TabBar.container: View get() = this
/**
 * The !! throws NullPointerException on a null adapter.
 */
private fun GroupPagerAdapter?.currentPage(): FamilyMapHostFragment = this!!.getMapFragment()
/**
 * Null when the host has no family map yet, which the map branch checks for.
 */
private val FamilyMapHostFragment.fragment: FamilyMapFragment? get() = familyMap
private val GroupActivity.fab: ExtendedFloatingActionButton get() = placesFab
private fun GroupActivity.refreshLayout() = coordinatorLayout.requestLayout()
private fun BillingManager.hasPurchase(): Boolean = hasPremium()
