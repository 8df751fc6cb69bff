package app.listeners

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import app.account2.AvatarUploader
import app.account2.ConsistencyRepository
import app.circles.RealStatusInteractor
import app.core3.AppComponent
import app.di.EventRepository
import androidx.recyclerview.widget.SortedList
import geocoding.AddressResolver
import graphics.InitialsAvatarSource
import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import locate.LocateViewModel
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.activities.MyProfileActivity
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.service.ZalmevexGroupChooser
import locating.CameraZoom

// The names CallbackDispatcher's lines use for what the app holds under other names.

/** A collection that is null or has no elements. */
object CollectionChecks {
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}

/** The inbox's sorted event list (kind 6). */
val NotificationCenterActivity.eventList: SortedList<net.zalmevex.android.model.EventModel> get() = eventPool

/** The inbox marks a circle's events read through the data store (kind 6). */
val NotificationCenterActivity.eventRepository: DataStore get() = dataStore

/** The inbox's results are handled on the main thread (kind 6). */
val NotificationCenterActivity.mainScheduler: Scheduler get() = AndroidSchedulers.mainThread()

/** The account check of the circle lookup (kind 4): the API client knows whether an account exists. */
val EventRepository.accountManager: Familonet get() = api

/** The share sheet's circle icons (kind 11). */
val ZalmevexGroupChooser.groupService: CircleIconSource get() = CircleIconSource(this)

/** A circle's icon for the share sheet: its initials on a coloured disc, drawn here (no network). */
class CircleIconSource(private val chooser: ZalmevexGroupChooser) {
    fun select(circle: CircleModel): Single<Icon> = Single.fromCallable {
        val drawable = InitialsAvatarSource(48, chooser, circle.getTitle(chooser.dataStore), false).drawable()
        Icon.createWithBitmap((drawable as BitmapDrawable).bitmap)
    }
}

/** The uploads' context: the application they were built with (kinds 28, 29). */
val AvatarUploader.context: Context get() = application
val ConsistencyRepository.context: Context get() = application

/** The create emitter's downstream observer: the emitter itself completes it (the address lookup). */
val <T> ObservableEmitter<T>.downstream: ObservableEmitter<T> get() = this

/** The geocoder's context (the address lookup, default kind of the observable). */
val AddressResolver.context: Context get() = geocoder.application

/** The image API client, created on its first use (kind 29). */
val AppComponent.imageApi: Lazy<Any> get() = imageApiClientLazy

/** The status API that takes the consistency report (kind 28). */
fun AppComponent.trackingApi(): RealStatusInteractor = realStatusInteractor()

/** A forced logout (kind 19): the app logs out with the reason, as triggered automatically. */
fun FamilonetApplication.setFlag(reason: String, autoLogout: Boolean) = logout(reason, autoLogout)

/** The screens show their progress only in the LoadingDialog, which the callbacks dismiss: nothing else to hide. */
fun Activity.hideLoading() = Unit

/** The picked profile image's data, kept with the screen's intent until it is uploaded. */
var MyProfileActivity.profileImageData: String?
    get() = intent.getStringExtra("profile-image-data")
    set(value) {
        intent.putExtra("profile-image-data", value)
    }

/**
 * The zoom that the pseudo locating screen's camera came to rest at (the map's idle listener). The
 * screen's one step sends all its events when the map is ready, so nothing waits for it.
 */
fun LocateViewModel.selectPosition(position: CameraZoom) {
}

// SortedList's merge state, which R8 inlined into kind 6 (SortedList.addAll); see SortedListFields.
var <T> SortedList<T>.mData
    get() = SortedListFields.array(this, "mData")
    set(value) = SortedListFields.set(this, SortedList::class.java, "mData", value)
var <T> SortedList<T>.mOldData
    get() = SortedListFields.array(this, "mOldData")
    set(value) = SortedListFields.set(this, SortedList::class.java, "mOldData", value)
var SortedList<*>.mOldDataStart: Int
    get() = SortedListFields.number(this, "mOldDataStart")
    set(value) = SortedListFields.set(this, SortedList::class.java, "mOldDataStart", value)
var SortedList<*>.mOldDataSize: Int
    get() = SortedListFields.number(this, "mOldDataSize")
    set(value) = SortedListFields.set(this, SortedList::class.java, "mOldDataSize", value)
var SortedList<*>.mNewDataStart: Int
    get() = SortedListFields.number(this, "mNewDataStart")
    set(value) = SortedListFields.set(this, SortedList::class.java, "mNewDataStart", value)
var SortedList<*>.mSize: Int
    get() = SortedListFields.number(this, "mSize")
    set(value) = SortedListFields.set(this, SortedList::class.java, "mSize", value)
var <T> SortedList<T>.mCallback
    get() = SortedListFields.callback(this)
    set(value) = SortedListFields.set(this, SortedList::class.java, "mCallback", value)
var <T> SortedList<T>.mBatchedCallback
    get() = SortedListFields.batchedCallback(this)
    set(value) = SortedListFields.set(this, SortedList::class.java, "mBatchedCallback", value)
val <T> SortedList.BatchedCallback<T>.mWrappedCallback get() = SortedListFields.wrappedCallback(this)
val SortedList.BatchedCallback<*>.mBatchingListUpdateCallback get() = SortedListFields.batching(this)
