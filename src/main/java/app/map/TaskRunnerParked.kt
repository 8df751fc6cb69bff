// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 20-20 of app/map/TaskRunner.kt
import app.zalmevex.map.LocationTrackingFragment
// lines 21-21 of app/map/TaskRunner.kt
import app.zalmevex.map.MapCallback
// lines 24-24 of app/map/TaskRunner.kt
import app.livedata.LiveDataSlot
// lines 25-25 of app/map/TaskRunner.kt
import app.locate.LocateViewModel
// lines 31-31 of app/map/TaskRunner.kt
import app.rx.addDisposable
// lines 32-32 of app/map/TaskRunner.kt
import app.rx.subscribeSafely
// lines 107-118 of app/map/TaskRunner.kt
            7 -> {
                val fragment = target as LocationTrackingFragment
                com.bumptech.glide.c_2.m(fragment.activity)
                // Updates are delivered on the main thread. The subscription joins
                // fragment.disposables so it is disposed with them.
                val locationUpdates = fragment.locationProvider.locationUpdates()
                        .observeOn(AndroidSchedulers.mainThread())
                val disposable = locationUpdates.subscribeSafely(MapCallback(fragment, 4))
                fragment.disposables.addDisposable(disposable)

                (fragment.listener.get() as Callback?)?.call()
            }
// lines 166-166 of app/map/TaskRunner.kt
            15 -> (target as ProfileActivity).profileFragment.refresh()
// lines 192-196 of app/map/TaskRunner.kt
            20 -> {
                val viewModel = target as LocateViewModel
                (viewModel.messageEvent as LiveDataSlot<Int>).post(R.string.SHOW_MORE_ALERTS)
                (viewModel.doneEvent as LiveDataSlot<Boolean>).post(true)
            }
// lines 197-200 of app/map/TaskRunner.kt
            21 -> {
                val store = target as DataStore
                DataStore.runSetEventsReadWithAllStates(store)
            }
