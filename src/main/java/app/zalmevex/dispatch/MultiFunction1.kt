package app.zalmevex.dispatch

import android.util.Log
import android.util.Patterns
import app.errors.ErrorState
import app.logging.Logger2
import app.logviewer.LogEntry
import app.util.DurationFactory
import net.zalmevex.backend.api.dto.ZoneActionModelRequest
import net.zalmevex.backend.api.dto.ZoneActionRequest
import network.http.I_2

/** Single function object whose behaviour is selected by [kind]. */
class MultiFunction1(val kind: Int) : Function1<Any?, Any?> {
    /**
     * Each branch casts p1 to the type it expects, so a value of another type throws
     * ClassCastException; any kind above 28 returns Unit.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> p1 as String
        // Negation happens before the division, which truncates toward zero: 7 gives -2 and -7
        // gives 2.
        1 -> -(p1 as Int) / 3
        2 -> -(p1 as Int)
        // Truncates toward zero: 7 gives 2 and -7 gives -2.
        3 -> (p1 as Int) / 3
        4 -> {
            (p1 as I_2).run {
                // Kinds 4, 16 and 17 are identical; kind 18 differs only in passing 60000 instead
                // of 5000.
                e(5000L)
                f(5000L)
                g(5000L)
            }
            Unit
        }
        5 -> ZoneActionRequest.modelId(p1 as ZoneActionModelRequest)
        // The whole input must match the Android email pattern; a match on only part of it is not
        // enough.
        6 -> Patterns.EMAIL_ADDRESS.matcher(p1 as CharSequence).matches()
        7 -> (p1 as Sequence<*>).iterator()
        8 -> p1
        9 -> p1 == null
        10 -> {
            p1 as V.n_2<*>
            V.A_2(V.F_2.a(W.d_2.o(400, 6, null), 2), V.F_2.b(W.d_2.o(400, 6, null), 2))
        }
        11 -> {
            Logger2.w("[FO] [Billing] Can't update subscribers: ", (p1 as Throwable).message, "[FO]")
            Unit
        }
        12 -> {
            Log.d("[FO]", "[FO] [Billing] Notify premium changed. Status = " + (p1 as Boolean?))
            Unit
        }
        13 -> {
            Logger2.w("[FO] [Billing] Send login anonymous purchase data to event service failure: ", (p1 as Throwable).message, "[FO]")
            Unit
        }
        14 -> {
            // Accepts null; the value is only type-checked and ignored.
            p1 as ErrorState?
            Unit
        }
        15 -> {
            // The Boolean value is ignored; only its type is checked.
            p1 as Boolean
            androidx.work.m.a()
        }
        16 -> {
            (p1 as I_2).run {
                e(5000L)
                f(5000L)
                g(5000L)
            }
            Unit
        }
        17 -> {
            (p1 as I_2).run {
                e(5000L)
                f(5000L)
                g(5000L)
            }
            Unit
        }
        18 -> {
            (p1 as I_2).run {
                e(60000L)
                f(60000L)
                g(60000L)
            }
            Unit
        }
        // Kinds 19 to 22 are identical; the !! throws NullPointerException when g(0) returns null.
        19 -> (p1 as V9.a_2).g(0)!!
        20 -> (p1 as V9.a_2).g(0)!!
        21 -> (p1 as V9.a_2).g(0)!!
        22 -> (p1 as V9.a_2).g(0)!!
        23 -> {
            p1 as V.n_2<*>
            V.A_2(V.F_2.a(null, 3), V.F_2.b(null, 3))
        }
        24 -> {
            p1 as V.n_2<*>
            V.A_2(V.F_2.a(null, 3), V.F_2.b(null, 3))
        }
        // The 32-bit hash is widened to Long, so equal entries give equal keys but different
        // entries can still collide.
        25 -> (p1 as LogEntry).hashCode().toLong()
        26 -> {
            ag.d_2.c.d(p1 as Throwable)
            Unit
        }
        27 -> {
            // Kinds 27 and 28 are identical.
            DurationFactory.onError(p1 as Throwable)
            Unit
        }
        28 -> {
            DurationFactory.onError(p1 as Throwable)
            Unit
        }
        else -> Unit
    }

}
