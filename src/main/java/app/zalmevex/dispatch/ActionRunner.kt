/*
 * Zero-argument callback that holds a kind code, a receiver and an argument. On invoke it casts
 * both to the types that kind expects and runs one of nine unrelated actions: forwarding a
 * product, plan or offer click, requesting location updates, hiding selected events, launching a
 * circle member job, submitting selected album photos to an album task, running a regex search, or
 * setting up Compose content. Most branches return Unit, but kinds 1 and 5 return the location
 * updates and the regex match. A receiver or argument of the wrong type for the kind fails with
 * ClassCastException.
 */
package app.zalmevex.dispatch

import androidx.appcompat.view.ActionMode
import app.album.PhotoGridItem
import app.albums.AlbumRepository
import app.albums.AlbumRepositoryImpl
import app.albums.CompletionBridge
import app.albumtasks.AlbumTask
import app.albumui.AlbumActions
import app.circles.CircleMemberJob
import app.coroutines.CoroutineContextFactory
import app.di.Components
import app.dialogs.LoadingDialog
import app.groupdetail.CircleMemberCallback
import app.groupmenu.MemberMenu
import app.host.ActivityRef
import app.jobs.JobTracker
import app.memberlist.MemberListener
import app.zalmevex.map.EventListFragment
import app.dispatch.TaskDispatcher
import app.location.playservices.PlayServicesLocationProvider
import app.offers.OfferClicked
import app.offers.OfferItem
import app.plans.PlanClicked
import app.plans.PlanItem
import app.screens.ComposeHostFragment
import app.upsell.UpsellProduct
import app.rx.DefaultHandlers
import androidx.compose.ui.platform.ComposeView
import com.google.android.gms.location.LocationRequest
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlinx.coroutines.launch
import net.zalmevex.android.activities.AlbumActivity
import net.zalmevex.android.group.detail.GroupDetailsActivity
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.model.UserModel

class ActionRunner : Function0<Any?> {

    val kind: Int
    val receiver: Any?
    val argument: Any?

    constructor(kind: Int, receiver: Any?, argument: Any?) {
        this.kind = kind
        this.receiver = receiver
        this.argument = argument
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val unitMessage = receiver as Function1<UpsellProduct, Any?>
                val frequency = argument as UpsellProduct
                unitMessage.invoke(frequency)
                return Unit
            }
            1 -> {
                val tracker = receiver as TaskDispatcher
                val gps = argument as LocationRequest
                val base = tracker.third as PlayServicesLocationProvider
                // Returns the updates for the request (an Observable), not Unit.
                return base.locationUpdatesFor(gps)
            }
            2 -> {
                val entriesAdapter = receiver as EventListFragment
                val galleryItem = argument as ActionMode

                val markAsRead = entriesAdapter.eventAdapter
                // Checked before hiding, because the removals below lower both counts. For
                // example, 20 of 50 loaded with 3 hidden becomes 17 of 47, and the list is still
                // reloaded afterwards.
                val orderRequest = markAsRead.loadedCount < markAsRead.totalEventCount
                // All selected events are collected before any is changed, so no position is read
                // while the event list shrinks.
                val countries = ArrayList<EventModel>(markAsRead.selectedPositions.size)
                for (index in markAsRead.selectedPositions) {
                    val pathList = markAsRead.getItem(index as Int)
                    countries.add(pathList.event)
                }
                for (markAsRead2 in countries) {
                    val hiddenEntry = markAsRead2
                    // Each event is flagged hidden and stored before it leaves the in-memory list.
                    hiddenEntry.setHidden(true)
                    val storage = markAsRead.dataStore
                    storage.storeModel(hiddenEntry)
                    synchronized(markAsRead.events) {
                        // Counts drop only when the event was really in the list, so a duplicate
                        // or an event that is already gone leaves them unchanged.
                        if (markAsRead.events.remove(hiddenEntry)) {
                            markAsRead.totalEventCount = markAsRead.totalEventCount - 1
                            markAsRead.loadedCount = markAsRead.loadedCount - 1
                        }
                    }
                }
                // Rows are rebuilt from the remaining events under the rows lock, and only then is
                // the adapter notified.
                synchronized(markAsRead.rows) {
                    markAsRead.rows.clear()
                    markAsRead.rows.addAll(markAsRead.buildRows(markAsRead.events))
                }
                markAsRead.notifyDataSetChanged()
                if (orderRequest) {
                    entriesAdapter.reloadEvents(false, true)
                }
                // Ending the action mode closes the selection once the change is applied.
                galleryItem.finish()
                return Unit
            }
            3 -> {
                val wrapper = receiver as MemberMenu
                val groupActivity = (wrapper.holder as ActivityRef).activity as GroupDetailsActivity
                // The loading dialog is shown first and handed to the callback together with the
                // member and the listener.
                val dialog = LoadingDialog.show(groupActivity)
                val repository = Components.of(groupActivity).circleRepository()
                val date = groupActivity.circle.getId()
                val owner = argument as UserModel
                val userId = owner.getId()
                val userModel = CircleMemberCallback(wrapper, owner, dialog, wrapper.listener as MemberListener)
                // The job gets the circle repository, the member id and the circle id, and the
                // launched job is registered with JobTracker against the activity's jobs.
                val weight = CoroutineContextFactory().launch(block = CircleMemberJob(repository, userId, date, userModel))
                JobTracker.track(groupActivity.jobs, weight)
                return Unit
            }
            4 -> {
                val selectedThumbnails = receiver as AlbumActivity
                val thumbnailItem = argument
                selectedThumbnails.albumSelector = LoadingDialog.show(selectedThumbnails)
                // Maps the active group id to the ids of the selected photos. For example, group g
                // with positions 0 and 2 selected gives g mapped to the photo ids at those
                // positions.
                val data = HashMap<Any?, Any?>()
                val groupKey = selectedThumbnails.activeGroupId
                val postDeleteAction = selectedThumbnails.gridAdapter
                val selectedItems = postDeleteAction.selectedPositions
                val thumbnails = ArrayList<Any?>(selectedItems.size)
                for (index in selectedItems) {
                    thumbnails.add((postDeleteAction.items.get(index as Int) as PhotoGridItem).photo.id)
                }
                data[groupKey] = thumbnails
                val repository = selectedThumbnails.scopedProvider.get() as AlbumRepository
                val postDeleteAction2 = AlbumActions(2, selectedThumbnails, thumbnailItem as ActionMode)
                val aggregationBoost = repository as AlbumRepositoryImpl
                val boost = AlbumTask(1, aggregationBoost, data)
                val aggregation = ab.d_2(boost, 3).d(aggregationBoost.userApi)
                val postDeleteAction3 = CompletionBridge(postDeleteAction2, 1)
                val errorHandler = DefaultHandlers(14)
                val day = Za.d_2(postDeleteAction3, errorHandler)
                aggregation.f(day)
                selectedThumbnails.subscriptions.d(day)
                return Unit
            }
            5 -> {
                val pattern = receiver as Regex
                val regex = argument as String
                // Searches from index 0 and returns the first match, or null when nothing matches.
                return pattern.find(regex, 0)
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val paymentActions = receiver as Function1<PlanClicked, Any?>
                val resultUrl = argument as PlanItem
                // Only the plan id is forwarded, wrapped in a PlanClicked event; the offer branch
                // below does the same with OfferClicked.
                val start = PlanClicked(resultUrl.id)
                paymentActions.invoke(start)
                return Unit
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val messageActions = receiver as Function1<OfferClicked, Any?>
                val feedbackMessage = argument as OfferItem
                messageActions.invoke(OfferClicked(feedbackMessage.id))
                return Unit
            }
            else -> {
                val outboundMessage = receiver as ComposeHostFragment
                val gpsMessage = argument as ComposeView
                // Content is set up only while the fragment is added and the view has a context,
                // so a callback that runs after detaching does nothing.
                if (outboundMessage.isAdded() && gpsMessage.getContext() != null) {
                    ComposeHostFragment.setUpContent(outboundMessage)
                }
                return Unit
            }
        }
    }
}
