// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 3-3 of app/zalmevex/map/DispatchingFunction.kt
import android.view.View
// lines 4-4 of app/zalmevex/map/DispatchingFunction.kt
import android.widget.TextView
// lines 10-10 of app/zalmevex/map/DispatchingFunction.kt
import extensions.performClickIfEnabled
// lines 11-11 of app/zalmevex/map/DispatchingFunction.kt
import extensions.setVisible
// lines 15-15 of app/zalmevex/map/DispatchingFunction.kt
import livetracking.HttpsLiveLocation
// lines 16-16 of app/zalmevex/map/DispatchingFunction.kt
import livetracking.RxLambdaAdapter
// lines 17-17 of app/zalmevex/map/DispatchingFunction.kt
import livetracking.TrackingFailureType
// lines 18-18 of app/zalmevex/map/DispatchingFunction.kt
import mappers.toConsistencyModel
// lines 19-19 of app/zalmevex/map/DispatchingFunction.kt
import mappers.toLocationModel
// lines 20-20 of app/zalmevex/map/DispatchingFunction.kt
import net.zalmevex.android.image.loader.ZalmevexImageLoader
// lines 32-32 of app/zalmevex/map/DispatchingFunction.kt
import polling.TrackingLambda
// lines 35-35 of app/zalmevex/map/DispatchingFunction.kt
import tracking.LiveLocationCallback
// lines 54-93 of app/zalmevex/map/DispatchingFunction.kt
        0 -> {
            val holder = capturedFirst as s9.b_2<*>
            val fragment = capturedSecond as LocationTrackingFragment
            val progressBarDelegate = capturedThird
            val avatarViewDelegate = capturedFourth
            val headerDelegate = capturedFifth

            // The holder's item stays a sentinel until it has been bound
            val unset = s9.a_2.a
            val item = holder.a
            if (item === unset) {
                throw IllegalArgumentException("Item has not been set yet. That is an internal issue. Please report at https://github.com/sockeqwe/AdapterDelegates")
            }
            val user = (item as UserContainer).user
            val progressBar = (progressBarDelegate as Lazy<View>).value
            // The spinner shows whether a tracking request for this user is still pending, so a
            // recycled row gets the right state each time it is rebound.
            progressBar.setVisible(fragment.pendingRequests.contains(user.id))
            holder.itemView.setOnClickListener(ClickActionListener2(fragment, user, holder, progressBarDelegate, 0))

            // A pending title that matches this user triggers exactly one click. It is cleared
            // before the click, so later rebinds of the same row do not click again.
            if (fragment.pendingTitle == user.id) {
                fragment.pendingTitle = null
                holder.itemView.performClickIfEnabled()
            }

            val imageLoader = holder.b.getSystemService("system-service-feature-image-loader") as ZalmevexImageLoader
            imageLoader.load(user).into((avatarViewDelegate as Lazy<ZalmevexAvatarView>).value)
            val avatarView = avatarViewDelegate.value
            // The item is read and checked again before the icon is set, in the same way as the
            // first read.
            val boundItem = holder.a
            if (boundItem === unset) {
                throw IllegalArgumentException("Item has not been set yet. That is an internal issue. Please report at https://github.com/sockeqwe/AdapterDelegates")
            }
            avatarView.setIcon((boundItem as UserContainer).icon)
            (headerDelegate as Lazy<TextView>).value.text = user.name
            Unit
        }
// lines 114-159 of app/zalmevex/map/DispatchingFunction.kt
        2 -> {
            val response = p1 as TrackingResponse
            val user = capturedFirst as UserModel
            val callback = capturedSecond as LiveLocationCallback
            val liveLocation = capturedThird as HttpsLiveLocation
            val circleId = capturedFourth as String

            // Any status other than exactly lowercase "ok" counts as a failure, and that includes
            // null.
            if ("ok" != response.status) {
                ag.d_2.e("HttpsLiveLocation").h("Live tracking " + user.debugString() + " failed")
                val id = user.id
                val consistency = response.consistency
                val model = consistency?.toConsistencyModel()
                val type = response.type
                // A null or unrecognised type gives a null failure type rather than throwing.
                val failureType = TrackingFailureType.values().firstOrNull { it.name.equals(type, ignoreCase = true) }
                callback.onTrackingFailed(id, model, null, failureType)
            } else {
                ag.d_2.e("HttpsLiveLocation").h("Live tracking " + user.debugString() + " succeeded " + response)
                val tracking = response.tracking
                if (tracking != null) {
                    callback.onLocationsReceived(listOf(tracking.toLocationModel()))
                }
                // A null refreshing flag is treated as false, so no polling starts.
                if (response.refreshing == true) {
                    ag.d_2.e("HttpsLiveLocation").h("Start polling " + user.debugString())
                    // Poll maxCount times, spread evenly over maxTime seconds
                    val period = response.maxTime.toLong() / response.maxCount
                    val unit = TimeUnit.SECONDS
                    val scheduler = nb.e_2.b
                    io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null")
                    io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null")
                    // A negative period is clamped to zero for both timing arguments.
                    val ticks = eb.G_2(Math.max(0L, period), Math.max(0L, period), scheduler).l(response.maxCount.toLong())
                    val polled = eb.l_2(ticks, RxLambdaAdapter(TrackingLambda(liveLocation, user, circleId, capturedFifth as Date?, 9), 5), 3)
                    // Polled results pass through MappingFunction kind 22, which tests whether a
                    // list is non-empty.
                    val observed = eb.l_2(polled, RxLambdaAdapter(MappingFunction(22), 6), 1).g(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    // Errors go to MappingFunction kind 21, which logs them under the
                    // HttpsLiveLocation tag.
                    observed.h(RxLambdaAdapter(CallbackLambda(callback, 8), 7), RxLambdaAdapter(MappingFunction(21), 0))
                }
            }
            Unit
        }
