// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 9-9 of app/zalmevex/map/ClickActionListener2.kt
import extensions.setVisible
// lines 12-12 of app/zalmevex/map/ClickActionListener2.kt
import markers.MarkerInfo
// lines 18-18 of app/zalmevex/map/ClickActionListener2.kt
import polling.TrackingLambda
// lines 19-19 of app/zalmevex/map/ClickActionListener2.kt
import rxadapters.ConsumerAdapter
// lines 20-20 of app/zalmevex/map/ClickActionListener2.kt
import trackingerrors.TrackingErrorLambda
// lines 36-74 of app/zalmevex/map/ClickActionListener2.kt
            0 -> {
                val fragment = capturedFirst as LocationTrackingFragment
                val user = capturedSecond as UserModel
                val holder = capturedThird as s9.b_2<*>
                val progressBarDelegate = capturedFourth

                // Only start tracking a user that is not already being requested
                if (fragment.pendingRequests.add(user.id)) {
                    val marker = fragment.activeCallbacks[user.id] as MarkerInfo?
                    val position = marker?.position
                    if (position != null) {
                        // The camera moves to the user's marker at zoom 14 whenever a marker
                        // position is known, including for the current user.
                        fragment.enqueue(MoveCameraFunction(position, 14.0f))
                    }

                    // The current user gets only the camera move, and tracking starts only for
                    // other users.
                    if (user.id != fragment.store.currentUserNonNull.id) {
                        (progressBarDelegate as Lazy<View>).value.setVisible(true)
                        // This throws if no group is active.
                        val activeGroupId = fragment.store.activeGroupId!!
                        val interactor = holder.b.getSystemService("system-service-live-tracking-interactor") as LiveTrackingInteractor
                        val lastLocation = fragment.store.lastLocationOf(activeGroupId, user)
                        // Tracking starts from the time of the last stored location, or from null
                        // when none exists.
                        val since = lastLocation?.measuredOrDate
                        val single = interactor.startTracking(user, activeGroupId, since)
                        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                            ConsumerAdapter(TrackingLambda(fragment, user, marker, progressBarDelegate, 4), 21),
                            ConsumerAdapter(TrackingErrorLambda(fragment, user, progressBarDelegate, 6), 22)
                        )
                        single.e(observer)
                        // The observer is added to fragment.disposables together with the
                        // fragment's other subscriptions.
                        ba.d_2.t(fragment.disposables, observer)
                    }
                }
            }
