/*
 * Routes callbacks from several libraries (RxJava, AndroidX camera and concurrency, Play services
 * tasks, a transport store and app UI) through one class that holds three fixed values: kind,
 * target and argument. Each callback method casts target and argument to the types its case needs.
 * Where a method serves more than one case it switches on kind; otherwise kind is ignored. The
 * longest paths merge freshly loaded notification events into an activity's SortedList, load a
 * batch of stored transport events with their metadata rows, and start background uploads whose
 * jobs are tied to an Rx emitter. No state is shared between calls beyond the three constructor
 * values.
 */
package app.listeners

import actions.DeferredAction
import adapters.EmitterAdapter
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.location.Address
import android.location.Geocoder
import android.os.Trace
import android.view.Surface
import android.widget.Toast
import androidx.recyclerview.widget.SortedList
import com.google.firebase.components.ComponentContainer
import androidx.camera.core.impl.ImageReaderProxy
import bridge.CompletionCallback
import bridge.JobCancellable
import callbacks.ErrorCallback
import chain.ChainEvent
import chain.ChainListener
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import io.reactivex.CompletableEmitter
import components.ComponentSpec
import components.InstanceFactory
import androidx.collection.ArrayMap
import core.BackendProvider
import androidx.camera.core.SafeCloseImageReaderProxy
import core.FrameAnalysis
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import coroutines.Launcher
import dialogs.LoadingDialog
import disposables.DisposableHelpers
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import io.reactivex.SingleEmitter
import errors.AppError
import result.ForceLogoutError
import errorui.ErrorDialogs
import camera.capture.ExecutorProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import geocoding.AddressResolver
import imageapi.ImageApi
import imageapi.UploadImageBlock
import java.io.IOException
import java.util.Arrays
import java.util.Locale
import kotlin.Pair
import logging.ErrorLogger
import misc.CameraLog
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.activities.MyProfileActivity
import net.zalmevex.android.api.FamilonetException
import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity
import net.zalmevex.android.feature.starttracking.pseudolocating.PseudoUserLocateActivity
import net.zalmevex.android.group.detail.GroupDetailsActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.model.ImageModel
import net.zalmevex.android.model.ObjectId
import net.zalmevex.android.service.ZalmevexGroupChooser
import net.zalmevex.backend.api.dto.ConsistencyModelRequest
import net.zalmevex.backend.api.dto.ImageModelRequest
import io.reactivex.ObservableEmitter
import observers.CompletableCallbackObserver
import persistence.EventMetadata
import persistence.EventStore
import persistence.StoreFunction
import persistence.StoredEvent
import places.EmitterResultCallback
import locating.CameraZoom
import preview.CompleterConsumer
import preview.TextureViewPreview
import com.google.android.datatransport.Priority
import remote.ImageUploader
import remote.TrackingUploader
import repository.GroupRepository
import io.reactivex.CompletableOnSubscribe
import io.reactivex.ObservableOnSubscribe
import io.reactivex.SingleOnSubscribe
import callbacks2.ValueConsumer
import rxhandlers.DefaultErrorConsumer
import rxinternal.FunctionHelpers
import scheduling.EventUploader
import scope.BackgroundScope
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import trackingapi.ConsistencyBlock
import com.google.android.datatransport.runtime.TransportContext
import triggers.PositionTrigger
import ui.ErrorMessages

/**
 * The three values never change after construction. If the kind does not match the types of target
 * and argument, the ClassCastException only appears when the callback actually fires, not when the
 * object is built.
 */
class CallbackDispatcher(val kind: Int, val target: Any?, val argument: Any?) :
    ImageAnalysis.Analyzer,
    ImageReaderProxy.OnImageAvailableListener,
    SingleOnSubscribe<Any?>,
    InstanceFactory,
    ValueConsumer, io.reactivex.functions.Consumer<Any?>,
    ObservableOnSubscribe<Any?>,
    ChainListener,
    CallbackToFutureAdapter.Resolver<Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    StoreFunction,
    PositionTrigger,
    ErrorCallback,
    Continuation<Any?, Any?>,
    CompletableOnSubscribe {

    /**
     * The source passed in is ignored. The listener held in argument receives the
     * SafeCloseImageReaderProxy held in target instead, so the wrapped listener always sees the
     * wrapping reader.
     */
    override fun onImageAvailable(source: ImageReaderProxy) {
        val reader = this.target as SafeCloseImageReaderProxy
        (this.argument as ImageReaderProxy.OnImageAvailableListener).onImageAvailable(reader)
    }

    /**
     * Runs as a SynchronizationGuard critical section. Each map entry is a key string mapped to a
     * dropped count, and each entry becomes one recordDropped call with the reason fixed to
     * INVALID_PAYLOD. For example, {"x" to 3} records (3L, INVALID_PAYLOD, "x"). It always returns
     * null.
     */
    override fun execute(): Any? {
        when (kind) {
            14 -> throw UnsupportedOperationException("kind 14 is parked in CallbackDispatcherParked.kt")
            else -> {
                val uploader = this.target as EventUploader
                for (entry in (this.argument as HashMap<*, *>).entries) {
                    // The map value must be an Int. It is widened to Long for recordDropped, and
                    // any other value type fails this cast.
                    val count = (entry.value as Int).toLong()
                    val reason = LogEventDropped.Reason.INVALID_PAYLOD
                    val key = entry.key as String?
                    (uploader.metricsStore as EventStore).recordDropped(count, reason, key)
                }
                return null
            }
        }
    }

    /**
     * Kind 6 merges a list of EventModel into the activity's SortedList and then marks the
     * circle's events as read. The else case stores a string as profile image data and then runs a
     * deferred action.
     */
    override fun accept(value: Any?) {
        when (kind) {
            6 -> {
                val collection = value as List<EventModel>?
                val activity = this.target as NotificationCenterActivity
                // A null or empty list skips both the merge and the mark-read call, because both
                // sit inside this block.
                if (!CollectionChecks.isNullOrEmpty(collection)) {
                    val sortedList = activity.eventList
                    // The merge works on a fresh array, so sorting and compacting in place never
                    // reorder the caller's list.
                    val items: Array<EventModel> = collection!!.toTypedArray()
                    // This is the same guard SortedList uses for its own bulk updates: no merge
                    // may start while mOldData shows that a batch is still in progress.
                    if (sortedList.mOldData != null) {
                        throw IllegalStateException("Data cannot be mutated in the middle of a batch update operation such as addAll or replaceAll.")
                    }
                    if (items.size != 0 && items.size >= 1) {
                        // Sort the new items and drop duplicates among them
                        var uniqueCount: Int
                        if (items.size == 0) {
                            uniqueCount = 0
                        } else {
                            // Sorting with the list's own comparator places items of equal rank
                            // next to each other, which the de-duplication scan relies on.
                            Arrays.sort(items, sortedList.mCallback)
                            // rangeStart is the first kept slot of the current run of equal-ranked
                            // items. uniqueCount is how many items have been kept at the front of
                            // the array so far.
                            var rangeStart = 0
                            uniqueCount = 1
                            for (index in 1 until items.size) {
                                val item = items[index]
                                // Worked example: sorted [A1, A2, B], where A1 and A2 compare
                                // equal. If areItemsTheSame(A1, A2) holds, A2 overwrites slot 0;
                                // otherwise A2 is kept at slot 1. B then starts a new run at slot
                                // uniqueCount.
                                if (sortedList.mCallback.compare(items[rangeStart], item) == 0) {
                                    var duplicate = rangeStart
                                    // Only the kept entries of the current run, from rangeStart up
                                    // to uniqueCount, are searched for the same item. A result of
                                    // -1 means the item is new within this run.
                                    while (true) {
                                        if (duplicate >= uniqueCount) {
                                            duplicate = -1
                                            break
                                        }
                                        if (sortedList.mCallback.areItemsTheSame(items[duplicate], item)) {
                                            break
                                        }
                                        duplicate++
                                    }
                                    if (duplicate != -1) {
                                        // A later duplicate replaces the earlier one in its slot,
                                        // so the last occurrence in the input wins.
                                        items[duplicate] = item
                                    } else {
                                        // Items are moved forward only once earlier duplicates
                                        // have left a gap. Otherwise the item is already in place.
                                        if (uniqueCount != index) {
                                            items[uniqueCount] = item
                                        }
                                        uniqueCount++
                                    }
                                } else {
                                    if (uniqueCount != index) {
                                        items[uniqueCount] = item
                                    }
                                    rangeStart = uniqueCount
                                    uniqueCount++
                                }
                            }
                        }
                        // If the list is empty, the else branch makes the compacted array the
                        // backing store and reports a single onInserted for all kept items.
                        if (sortedList.mSize != 0) {
                            // Merge the new items into the existing data with batched callbacks
                            val callback = sortedList.mCallback
                            // If the callback is already batched, batching is left to whoever
                            // installed it. Otherwise the BatchedCallback is installed for this
                            // merge and removed afterwards, so that the per-item onInserted and
                            // onChanged calls are coalesced.
                            val wasBatching = callback is SortedList.BatchedCallback<*>
                            if (!wasBatching) {
                                if (sortedList.mOldData != null) {
                                    throw IllegalStateException("Data cannot be mutated in the middle of a batch update operation such as addAll or replaceAll.")
                                }
                                if (!wasBatching) {
                                    if (sortedList.mBatchedCallback == null) {
                                        sortedList.mBatchedCallback = SortedList.BatchedCallback<EventModel>(callback)
                                    }
                                    sortedList.mCallback = sortedList.mBatchedCallback
                                }
                            }
                            // The current contents become mOldData and are read through
                            // mOldDataStart. Output is written into a new array through
                            // mNewDataStart. The new array has room for old plus unique items plus
                            // 10 spare slots.
                            sortedList.mOldData = sortedList.mData
                            sortedList.mOldDataStart = 0
                            sortedList.mOldDataSize = sortedList.mSize
                            val oldSize = sortedList.mOldDataSize
                            sortedList.mData = java.lang.reflect.Array.newInstance(EventModel::class.java, oldSize + uniqueCount + 10) as Array<EventModel>
                            sortedList.mNewDataStart = 0
                            var newIndex = 0
                            // This is a two-way merge of the sorted old data and the sorted unique
                            // new items. It stops when both are used up.
                            while (true) {
                                val oldStart = sortedList.mOldDataStart
                                val oldDataSize = sortedList.mOldDataSize
                                if (oldStart >= oldDataSize && newIndex >= uniqueCount) {
                                    break
                                }
                                // Once the old data is used up, the remaining new items are
                                // appended in one block and reported with one onInserted. For
                                // example, if the write position ends at 7 after 2 items, the call
                                // is onInserted(5, 2).
                                if (oldStart == oldDataSize) {
                                    val remaining = uniqueCount - newIndex
                                    System.arraycopy(items, newIndex, sortedList.mData, sortedList.mNewDataStart, remaining)
                                    sortedList.mNewDataStart += remaining
                                    val newEnd = sortedList.mNewDataStart
                                    sortedList.mSize += remaining
                                    sortedList.mCallback.onInserted(newEnd - remaining, remaining)
                                    break
                                }
                                // Once the new items are used up, the remaining old items are
                                // copied without any callback. They are unchanged, and mSize
                                // already counts them.
                                if (newIndex == uniqueCount) {
                                    val remaining = oldDataSize - oldStart
                                    System.arraycopy(sortedList.mOldData, oldStart, sortedList.mData, sortedList.mNewDataStart, remaining)
                                    sortedList.mNewDataStart += remaining
                                    break
                                }
                                val oldItem = sortedList.mOldData[oldStart]
                                val newItem = items[newIndex]
                                val compare = sortedList.mCallback.compare(oldItem, newItem)
                                // When the old item sorts after the new one, the new item is
                                // written first. The size grows by one and onInserted reports that
                                // slot, while the old item waits for the next round.
                                if (compare > 0) {
                                    val data = sortedList.mData
                                    val insertAt = sortedList.mNewDataStart
                                    sortedList.mNewDataStart = insertAt + 1
                                    data[insertAt] = newItem
                                    sortedList.mSize++
                                    newIndex++
                                    sortedList.mCallback.onInserted(insertAt, 1)
                                    continue
                                }
                                // An equal-ranked item that is the same item replaces the old one
                                // without changing the size. onChanged fires only when the
                                // contents differ. It reports the slot just written, mNewDataStart
                                // - 1, along with the callback's payload.
                                if (compare == 0 && sortedList.mCallback.areItemsTheSame(oldItem, newItem)) {
                                    sortedList.mData[sortedList.mNewDataStart++] = newItem
                                    newIndex++
                                    sortedList.mOldDataStart++
                                    if (!sortedList.mCallback.areContentsTheSame(oldItem, newItem)) {
                                        val changeCallback = sortedList.mCallback
                                        changeCallback.onChanged(sortedList.mNewDataStart - 1, 1, changeCallback.getChangePayload(oldItem, newItem))
                                    }
                                    continue
                                }
                                // Otherwise the old item sorts first, or it ranks equal but is a
                                // different item. In either case the old item is copied through
                                // and the new item is compared again in the next round.
                                sortedList.mData[sortedList.mNewDataStart++] = oldItem
                                sortedList.mOldDataStart++
                            }
                            // Clearing mOldData ends the batch, so the in-batch checks pass on the
                            // next update.
                            sortedList.mOldData = null
                            // The pending batched event is flushed first. The wrapped callback is
                            // then restored only if the BatchedCallback installed here is still
                            // the active one.
                            if (!wasBatching) {
                                val current = sortedList.mCallback
                                if (current is SortedList.BatchedCallback<*>) {
                                    current.mBatchingListUpdateCallback.dispatchLastEvent()
                                }
                                val active = sortedList.mCallback
                                val batched = sortedList.mBatchedCallback
                                if (active == batched) {
                                    sortedList.mCallback = batched.mWrappedCallback
                                }
                            }
                        } else {
                            // Slots past uniqueCount in this array may still hold leftover items
                            // from compaction. mSize limits the list to the kept prefix.
                            sortedList.mData = items
                            sortedList.mSize = uniqueCount
                            sortedList.mCallback.onInserted(0, uniqueCount)
                        }
                    }
                    // Marks the events of the circle held in argument as read, observed on the
                    // activity's main scheduler. Completion does nothing and errors go to
                    // DefaultErrorConsumer(14). The observer is added to the activity's
                    // disposables so it is disposed together with them.
                    val completable = activity.eventRepository.setEventsReadCompletable((this.argument as CircleModel).id).observeOn(activity.mainScheduler)
                    val emptyAction = FunctionHelpers.emptyAction
                    val errorConsumer = DefaultErrorConsumer(14)
                    val observer = CompletableCallbackObserver(emptyAction, errorConsumer)
                    completable.subscribe(observer)
                    activity.disposables.add(observer)
                }
                return
            }
            13 -> throw UnsupportedOperationException("kind 13 is parked in CallbackDispatcherParked.kt")
            18 -> throw UnsupportedOperationException("kind 18 is parked in CallbackDispatcherParked.kt")
            24 -> throw UnsupportedOperationException("kind 24 is parked in CallbackDispatcherParked.kt")
            else -> {
                // The selected string, which may be null, is stored before the deferred action
                // runs, so the action sees the new profile image data.
                val selected = value as String?
                (this.target as MyProfileActivity).profileImageData = selected
                (this.argument as DeferredAction).call()
                return
            }
        }
    }

    /**
     * ValueConsumer's callback: an error handed on as a failure's exception reaches onError as
     * its reason (kind 19: the circle update's failure).
     */
    override fun accept2(value: Any?) {
        onError(if (value is net.zalmevex.ReasonException) value.reason else value)
    }

    /**
     * Loads up to loadBatchSize stored events for the transport context. Events at the context's
     * own priority come first, and the batch is then topped up from the other priorities in enum
     * order. Metadata rows are attached to each event before the list is returned.
     */
    override fun apply(input: Any?): Any? {
        val database = input as SQLiteDatabase
        val store = this.target as EventStore
        val config = store.config
        val batchSize = config.loadBatchSize
        val transportContext = this.argument as TransportContext
        val events = store.loadEvents(database, transportContext, batchSize)
        // Example: with a batch size of 100, if the own priority yields 60 events, the next
        // priority is asked for 40. The loop stops as soon as nothing remains to fill. The own
        // priority is skipped here because it was already loaded.
        for (priority in Priority.values()) {
            if (priority != transportContext.priority) {
                val size = events.size
                val remaining = config.loadBatchSize - size
                if (remaining <= 0) {
                    break
                }
                events.addAll(store.loadEvents(database, transportContext.withPriority(priority), remaining))
            }
        }
        val metadataByEvent = HashMap<Long, MutableSet<EventMetadata>>()
        // Builds a selection such as "event_id IN (4,9,12)", with commas between the ids but none
        // after the last one.
        val builder = StringBuilder("event_id IN (")
        for (index in 0 until events.size) {
            builder.append((events[index] as StoredEvent).id)
            if (index < events.size - 1) {
                builder.append(',')
            }
        }
        val selection = builder.append(')')
        // Each returned row is read as event_id, name and value, in that column order, which the
        // getLong(0) and getString(1) and getString(2) calls depend on.
        val cursor: Cursor = database.query("event_metadata", arrayOf("event_id", "name", "value"), selection.toString(),
            null, null, null, null)
        // The cursor is closed in finally, so it is released even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                // Metadata is grouped per event id, and a set is created when the first row for
                // that id arrives.
                var metadata = metadataByEvent[eventId]
                if (metadata == null) {
                    metadata = HashSet()
                    metadataByEvent[eventId] = metadata
                }
                metadata.add(EventMetadata(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }
        // A list iterator lets each enriched event replace its original in place, keeping the load
        // order. Events without metadata rows are left exactly as loaded.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next() as StoredEvent
            if (!metadataByEvent.containsKey(event.id)) {
                continue
            }
            val eventBuilder = event.event.toBuilder()
            val eventId = event.id
            for (metadata in metadataByEvent[eventId]!!) {
                eventBuilder.addMetadata(metadata.key, metadata.value)
            }
            val built = eventBuilder.build()
            // The replacement keeps the stored id and context and carries the rebuilt event with
            // its metadata added.
            iterator.set(StoredEvent(eventId, event.context, built))
        }
        return events
    }

    /**
     * Every case dismisses the LoadingDialog held in argument and reports the error on the
     * activity held in target. The cases differ in activity type and in the order of these steps.
     */
    override fun onError(value: Any?) {
        when (kind) {
            19 -> {
                val error = value as AppError?
                val activity = this.target as GroupDetailsActivity
                (this.argument as LoadingDialog).dismiss()
                activity.hideLoading()
                // Not every error maps to a message. A null message shows no toast, and the
                // force-logout check still runs.
                val message = ErrorMessages.messageFor(activity, error)
                if (message != null) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                }
                // A ForceLogoutError sets the "force logout" flag and starts IntroductionActivity
                // in a new task with FLAG_ACTIVITY_SINGLE_TOP.
                if (error is ForceLogoutError) {
                    FamilonetApplication.from(activity).setFlag("force logout", true)
                    activity.startActivity(Intent(activity, IntroductionActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                return
            }
            20 -> throw UnsupportedOperationException("kind 20 is parked in CallbackDispatcherParked.kt")
            23 -> {
                val exception = value as FamilonetException?
                val activity = this.target as GroupActivity
                // For kind 23, the error is logged and the dialog is dismissed before the error
                // dialog is shown on the GroupActivity.
                ErrorLogger.logError(exception)
                (this.argument as LoadingDialog).dismiss()
                ErrorDialogs.show(activity, exception)
                return
            }
            else -> {
                // In the else case, loading is hidden and the error logged before the error dialog
                // is shown. The LoadingDialog is dismissed last.
                val exception = value as FamilonetException?
                val activity = this.target as MyProfileActivity
                activity.hideLoading()
                ErrorLogger.logError(exception)
                ErrorDialogs.show(activity, exception)
                (this.argument as LoadingDialog).dismiss()
                return
            }
        }
    }

    /**
     * Kind 4 emits the stored CircleModel for the group id in argument. If there is no account or
     * the id is null, one shared onError reports both cases.
     */
    override fun subscribe(emitter: SingleEmitter<Any?>) {
        when (kind) {
            4 -> {
                val repository = this.target as GroupRepository
                if (repository.accountManager.hasAccount()) {
                    val groupId = this.argument as String?
                    if (groupId != null) {
                        emitter.onSuccess(repository.dataStore.getModel(groupId, CircleModel::class.java) as CircleModel)
                        return
                    }
                }
                emitter.onError(FamilonetException("Account doesn't exist or activeGroupId == null"))
                return
            }
            9 -> throw UnsupportedOperationException("kind 9 is parked in CallbackDispatcherParked.kt")
            // Kind 11 selects the circle through the group service and forwards that result to
            // this emitter through an EmitterAdapter.
            11 -> {
                (this.target as ZalmevexGroupChooser).groupService.select(this.argument as CircleModel).subscribe(EmitterAdapter(emitter, 7))
                return
            }
            else -> {
                // The else case uploads the image model in argument through the image API. The API
                // is taken from a Lazy on the backend provider, so reading value creates it on
                // first use.
                val imageApi = (BackendProvider.get((this.target as ImageUploader).context).imageApi as Lazy<Any?>).value as ImageApi
                val model = this.argument as ImageModel
                var id = model.id()
                // A model without an id gets a new ObjectId string, so the request always carries
                // an id.
                if (id == null) {
                    id = ObjectId().toString()
                }
                val creator = model.creator()
                val data = model.data()
                val height = model.height()
                val width = model.width()
                val circles: List<String>? = model.circles()
                // Null circles become an empty list, so the request never holds a null circle
                // list.
                val circleList: List<String> = circles ?: emptyList()
                val request = ImageModelRequest(id, height, width, creator, data, circleList)
                val callback = EmitterResultCallback(emitter, 1)
                // The upload runs as a launched block on a BackgroundScope. setDisposable makes Rx
                // dispose the JobCancellable wrapping the job when the subscriber disposes or the
                // Single terminates.
                val job = Launcher.start(BackgroundScope(), null, UploadImageBlock(imageApi, request, callback, null), 3)
                emitter.setDisposable(JobCancellable(job, 7))
                return
            }
        }
    }

    /**
     * Reverse-geocodes the coordinates in argument, asking for at most one result. Each returned
     * address is emitted, and then the observable completes.
     */
    override fun subscribe(emitter: ObservableEmitter<Any?>) {
        when (kind) {
            7 -> throw UnsupportedOperationException("kind 7 is parked in CallbackDispatcherParked.kt")
            else -> {
                val resolver = this.target as AddressResolver
                val coordinates = this.argument as LatLng
                try {
                    val fromLocation: List<Address>? = Geocoder(resolver.context, Locale.getDefault())
                        .getFromLocation(coordinates.latitude, coordinates.longitude, 1)
                    if (fromLocation != null) {
                        for (address in fromLocation) {
                            emitter.onNext(address)
                        }
                    }
                } catch (e: IOException) {
                    // A "grpc failed" error from the geocoder is not reported to the subscriber
                    val message = e.message
                    // A message containing "grpc failed" is matched case-sensitively and is not
                    // reported. A null message, or any other message, goes to onError.
                    if (message == null || !message.contains("grpc failed", false)) {
                        emitter.onError(e)
                    }
                }
                // onError disposes the emitter, so a reported error is never followed by a
                // completion. Otherwise onComplete goes straight downstream, and the emitter is
                // disposed in finally even if onComplete throws.
                if (!emitter.isDisposed()) {
                    try {
                        emitter.downstream.onComplete()
                    } finally {
                        DisposableHelpers.dispose(emitter)
                    }
                }
                return
            }
        }
    }

    /**
     * Builds a ConsistencyModelRequest from the ConsistencyModel in argument. It then uploads the
     * request through the tracking API in a background block tied to the emitter.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        when (kind) {
            27 -> throw UnsupportedOperationException("kind 27 is parked in CallbackDispatcherParked.kt")
            else -> {
                val uploader = this.target as TrackingUploader
                val consistencyModel = this.argument as ConsistencyModel
                val api = BackendProvider.get(uploader.context).trackingApi()
                val id = consistencyModel.id
                val creator = consistencyModel.creator
                val battery = consistencyModel.battery
                // Each nullable alert flag defaults to false, so the request never carries a null
                // flag.
                val backgroundAppRefresh = consistencyModel.backgroundAppRefreshAlert ?: false
                val locationQuality = consistencyModel.locationQualityAlert ?: false
                val pushNotification = consistencyModel.pushNotificationAlert ?: false
                val gps = consistencyModel.gpsAlert ?: false
                val wifi = consistencyModel.wifiAlert ?: false
                val locationServices = consistencyModel.locationServicesAlert ?: false
                val locationAccuracyAuthorization = consistencyModel.locationAccuracyAuthorizationAlert ?: false
                val batteryOptimization = consistencyModel.batteryOptimizationAlert ?: false
                val vendorBatteryOptimization = consistencyModel.vendorBatteryOptimizationAlert ?: false
                val approximateLocationPermission = consistencyModel.approximateLocationPermissionAlert ?: false
                val manufacturer = consistencyModel.manufacturer
                val manufacturer1 = consistencyModel.manufacturer
                val carrier = consistencyModel.carrier
                val lang = consistencyModel.lang
                val region = consistencyModel.region
                val osVersion = consistencyModel.osVersion
                val appVersion = consistencyModel.appVersion
                val os = consistencyModel.os
                val radio = consistencyModel.radio
                val request = ConsistencyModelRequest(id, creator, battery, backgroundAppRefresh, locationQuality,
                    pushNotification, gps, wifi, locationServices, locationAccuracyAuthorization, batteryOptimization,
                    vendorBatteryOptimization, approximateLocationPermission, manufacturer, manufacturer1, carrier, lang,
                    region, osVersion, appVersion, os, radio)
                val callback = CompletionCallback(emitter, 4)
                // The upload runs as a launched block. The JobCancellable wrapping the job is
                // disposed together with the emitter.
                val job = Launcher.start(BackgroundScope(), null, ConsistencyBlock(api, request, callback, null), 3)
                emitter.setDisposable(JobCancellable(job, 5))
                return
            }
        }
    }

    /**
     * The event goes to the target listener first and then to the argument listener. If the first
     * one throws, the second never receives the event.
     */
    override fun dispatch(event: ChainEvent) {
        (this.target as ChainListener).dispatch(event)
        (this.argument as ChainListener).dispatch(event)
    }

    /**
     * Hands the Surface in argument to the preview's current surface request on a direct executor.
     * CompleterConsumer then settles the completer with the outcome.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val preview = this.target as TextureViewPreview
        CameraLog.debug("TextureViewImpl", "Surface set on Preview.", null)
        val request = preview.surfaceRequest
        val executor = ExecutorProvider.direct()
        val onResult = CompleterConsumer(completer, 1)
        val surface = this.argument as Surface
        request.provideSurface(surface, executor, onResult)
        // The returned string serves as the future's debug label. It names the request and surface
        // involved.
        return "provideSurface[request=" + preview.surfaceRequest + " surface=" + surface + "]"
    }

    /**
     * Wraps the component factory call in a trace section named by target. The finally block ends
     * the section even if the factory throws.
     */
    override fun traceCall(container: ComponentContainer): Any? {
        val name = this.target as String
        val component = this.argument as ComponentSpec
        try {
            Trace.beginSection(name)
            return component.factory.traceCall(container)
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Only the second element of the pair is used. It must be a CameraZoom and is passed to the
     * view model as the selected position.
     */
    override fun updatePosition() {
        val activity = this.target as PseudoUserLocateActivity
        val position = this.argument as Pair<*, *>
        activity.viewModel.selectPosition(position.second as CameraZoom)
    }

    /**
     * When a crop rect is set, a copy is clamped to the image bounds and applied to the image
     * before the wrapped analyzer in argument runs. For example, (-10, 0, 50, 50) on a 40x30 image
     * becomes (0, 0, 40, 30). A crop rect with no overlap becomes empty.
     */
    override fun analyze(image: ImageProxy) {
        val cropRect = (this.target as FrameAnalysis).cropRect
        if (cropRect != null) {
            synchronized(image) {
                if (cropRect != null) {
                    // Copying first leaves the shared cropRect untouched when intersect shrinks
                    // the rectangle.
                    val rect = Rect(cropRect)
                    if (!rect.intersect(0, 0, image.width, image.height)) {
                        rect.setEmpty()
                    }
                    image.setCropRect(rect)
                }
            }
        }
        (this.argument as ImageAnalysis.Analyzer).analyze(image)
    }

    /**
     * Under the target's lock, removes the entry for the key in argument from its map and then
     * returns the task itself unchanged.
     */
    override fun then(task: Task<Any?>): Any? {
        val deduplicator = this.target as com.google.firebase.messaging.j_2
        val key = this.argument as String?
        synchronized(deduplicator) {
            (deduplicator.b as ArrayMap<String?, Any?>).remove(key)
            return task
        }
    }
}
