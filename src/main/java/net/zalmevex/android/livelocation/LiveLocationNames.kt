package net.zalmevex.android.livelocation

import app.facebook.internal.AbstractNavigator
import com.google.android.gms.location.LocationRequest
import disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/*
 * The names the live-location service's lines use for Play services' LocationRequest setters
 * (as R8 left them), TimeUnit on the request's Int seconds, and the gathering state's add.
 */

/** setPriority. */
internal fun LocationRequest.k(priority: Int): LocationRequest = setPriority(priority)

/** setInterval. */
internal fun LocationRequest.i(intervalMillis: Long): LocationRequest = setInterval(intervalMillis)

/** setNumUpdates. */
internal fun LocationRequest.j(numUpdates: Int): LocationRequest = setNumUpdates(numUpdates)

/** setExpirationDuration. */
internal fun LocationRequest.h(durationMillis: Long): LocationRequest = setExpirationDuration(durationMillis)

internal fun TimeUnit.toMillis(duration: Int): Long = toMillis(duration.toLong())

/** Holds the subscription in the gathering state, which disposes it with the others. */
internal fun AbstractNavigator.Companion.addDisposable(state: CompositeDisposable, disposable: Disposable): Boolean =
    state.add(disposable)
