/*
 * Puts many unrelated one-argument lambdas behind one Function1 object, the body picked by kind,
 * which is fixed at construction. Every branch casts p1 to the type it expects, so calling a kind
 * with the wrong argument type throws ClassCastException. Branches that act only for their side
 * effect return Unit, and any kind outside 0 to 28 returns Unit without looking at p1.
 */
package app.zalmevex.dispatch

import android.util.Log
import android.util.Patterns
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.work.ListenableWorker
import app.logviewer.LogEntry
import com.squareup.sqldelight.db.SqlCursor
import io.ktor.client.features.HttpTimeout
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.plugins.RxJavaPlugins
import net.zalmevex.backend.api.dto.ZoneActionModelRequest
import timber.log.Timber

/** Single function object whose behaviour is selected by [kind]. */
class MultiFunction1(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> p1 as String
        // Integer division truncates toward zero: p1 = 7 gives -7 / 3 = -2, and p1 = 2 gives 0.
        1 -> -(p1 as Int) / 3
        2 -> -(p1 as Int)
        // p1 = 7 gives 2, the negation of what kind 1 returns for the same input.
        3 -> (p1 as Int) / 3
        4 -> {
            (p1 as HttpTimeout.HttpTimeoutCapabilityConfiguration).run {
                // Kinds 4, 16 and 17 set request, connect and socket timeouts to 5000 ms each;
                // kind 18 sets all three to 60000 ms.
                requestTimeoutMillis = 5000L
                connectTimeoutMillis = 5000L
                socketTimeoutMillis = 5000L
            }
            Unit
        }
        5 -> (p1 as ZoneActionModelRequest).id
        // True only when the whole text fits Android's email pattern, since matches() checks the
        // full input rather than a substring.
        6 -> Patterns.EMAIL_ADDRESS.matcher(p1 as CharSequence).matches()
        7 -> (p1 as Sequence<*>).iterator()
        8 -> p1
        9 -> p1 == null
        10 -> {
            p1 as AnimatedContentTransitionScope<*>
            // Fade-in and fade-out both run for 400 ms at the same time; kinds 23 and 24 use
            // fadeIn and fadeOut with their default specs.
            fadeIn(tween(400)) togetherWith fadeOut(tween(400))
        }
        11 -> {
            Log.w("[FO]", "[FO] [Billing] Can't update subscribers: " + (p1 as Throwable).message)
            Unit
        }
        12 -> {
            // p1 is cast to Boolean?, so a null status is accepted and logged as null.
            Log.d("[FO]", "[FO] [Billing] Notify premium changed. Status = " + (p1 as Boolean?))
            Unit
        }
        13 -> {
            Log.w("[FO]", "[FO] [Billing] Send login anonymous purchase data to event service failure: " + (p1 as Throwable).message)
            Unit
        }
        14 -> throw UnsupportedOperationException("kind 14 is parked in MultiFunction1Parked.kt")
        15 -> {
            // The Boolean is only cast, never read; the worker result is success for either value.
            p1 as Boolean
            ListenableWorker.Result.success()
        }
        16 -> {
            (p1 as HttpTimeout.HttpTimeoutCapabilityConfiguration).run {
                requestTimeoutMillis = 5000L
                connectTimeoutMillis = 5000L
                socketTimeoutMillis = 5000L
            }
            Unit
        }
        17 -> {
            (p1 as HttpTimeout.HttpTimeoutCapabilityConfiguration).run {
                requestTimeoutMillis = 5000L
                connectTimeoutMillis = 5000L
                socketTimeoutMillis = 5000L
            }
            Unit
        }
        18 -> {
            (p1 as HttpTimeout.HttpTimeoutCapabilityConfiguration).run {
                requestTimeoutMillis = 60000L
                connectTimeoutMillis = 60000L
                socketTimeoutMillis = 60000L
            }
            Unit
        }
        // Kinds 19 to 22 are identical: the first column of a row; the !! throws
        // NullPointerException when it is null.
        19 -> (p1 as SqlCursor).getString(0)!!
        20 -> (p1 as SqlCursor).getString(0)!!
        21 -> (p1 as SqlCursor).getString(0)!!
        22 -> (p1 as SqlCursor).getString(0)!!
        23 -> {
            p1 as AnimatedContentTransitionScope<*>
            fadeIn() togetherWith fadeOut()
        }
        24 -> {
            p1 as AnimatedContentTransitionScope<*>
            fadeIn() togetherWith fadeOut()
        }
        // The entry's Int hash is widened to Long, so the result stays within Int range.
        25 -> (p1 as LogEntry).hashCode().toLong()
        26 -> {
            Timber.e(p1 as Throwable)
            Unit
        }
        27 -> {
            // Kinds 27 and 28 are identical: an error no subscriber handles goes to RxJava's
            // global handler.
            RxJavaPlugins.onError(OnErrorNotImplementedException(p1 as Throwable))
            Unit
        }
        28 -> {
            RxJavaPlugins.onError(OnErrorNotImplementedException(p1 as Throwable))
            Unit
        }
        else -> Unit
    }

}
