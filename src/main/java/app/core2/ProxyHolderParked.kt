// Parked (not compiled; its include file leaves it out): the first-commit lines of the members
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 3-3 of app/core2/ProxyHolder.kt
import E.f0_2
// lines 4-4 of app/core2/ProxyHolder.kt
import E.z_2
// lines 5-5 of app/core2/ProxyHolder.kt
import G6.z0_2
// lines 6-6 of app/core2/ProxyHolder.kt
import Lb.t_2
// lines 7-7 of app/core2/ProxyHolder.kt
import a5.j_2
// lines 9-9 of app/core2/ProxyHolder.kt
import android.content.Intent
// lines 13-13 of app/core2/ProxyHolder.kt
import android.graphics.Point
// lines 14-14 of app/core2/ProxyHolder.kt
import android.graphics.Rect
// lines 15-15 of app/core2/ProxyHolder.kt
import android.net.Uri
// lines 16-16 of app/core2/ProxyHolder.kt
import android.os.Binder
// lines 17-17 of app/core2/ProxyHolder.kt
import android.os.SystemClock
// lines 18-18 of app/core2/ProxyHolder.kt
import android.view.MenuItem
// lines 20-20 of app/core2/ProxyHolder.kt
import app.zalmevex.map.FamilyMapFragment
// lines 21-21 of app/core2/ProxyHolder.kt
import app.location.playservices.SuccessDispatcher
// lines 22-22 of app/core2/ProxyHolder.kt
import app.logging.Logger2
// lines 23-23 of app/core2/ProxyHolder.kt
import app.places.ActionHolderC
// lines 24-24 of app/core2/ProxyHolder.kt
import app.scan.ImageCloseListener
// lines 25-25 of app/core2/ProxyHolder.kt
import app.util4.ActionHolderB
// lines 26-26 of app/core2/ProxyHolder.kt
import com.android.billingclient.api.ProxyBillingActivityV2
// lines 27-27 of app/core2/ProxyHolder.kt
import com.google.android.gms.internal.mlkit_vision_barcode.zzvj
// lines 28-28 of app/core2/ProxyHolder.kt
import com.google.android.gms.internal.play_billing.zze
// lines 29-29 of app/core2/ProxyHolder.kt
import com.google.android.gms.tasks.Task
// lines 30-30 of app/core2/ProxyHolder.kt
import dialog.CallbackLambda
// lines 32-32 of app/core2/ProxyHolder.kt
import java.util.concurrent.CancellationException
// lines 33-33 of app/core2/ProxyHolder.kt
import java.util.concurrent.ConcurrentHashMap
// lines 34-34 of app/core2/ProxyHolder.kt
import l.B_2
// lines 36-36 of app/core2/ProxyHolder.kt
import q.i_2
// lines 37-37 of app/core2/ProxyHolder.kt
import q.k_2
// lines 38-38 of app/core2/ProxyHolder.kt
import q.m
// lines 39-39 of app/core2/ProxyHolder.kt
import q0.O0_2
// lines 40-40 of app/core2/ProxyHolder.kt
import qb.u_2
// lines 41-41 of app/core2/ProxyHolder.kt
import r.M0_2
// lines 42-42 of app/core2/ProxyHolder.kt
import r.o0_2
// lines 43-43 of app/core2/ProxyHolder.kt
import y.E_2
// lines 44-44 of app/core2/ProxyHolder.kt
import y.O_2
// lines 45-45 of app/core2/ProxyHolder.kt
import z2.h_2
// lines 50-51 of app/core2/ProxyHolder.kt
class ProxyHolder : com.google.android.gms.common.internal.e_2, Cc.f_2, h9.a_2, M0_2, o0_2, i_2,
    i.b_2<i.a_2>, I.c_2<Void?>, z_2 {
// lines 66-76 of app/core2/ProxyHolder.kt
    constructor(component: h2.h_2) {
        // Each provider is built from the earlier ones, so this order must be kept.
        val module = com.bumptech.glide.f_2(component, 10)
        val firstProvider = n7.b_2.a(com.google.firebase.storage.d_2(module, 9))
        val secondProvider = n7.b_2.a(gd.b_2(module, firstProvider))
        val thirdProvider = n7.b_2.a(com.google.android.material.datepicker.h_2(module, 9))
        val holderProvider = n7.b_2.a(ActionHolderC(secondProvider, thirdProvider, module, false, 28))

        target = n7.b_2.a(g7.e_2(holderProvider))
    }

// lines 77-88 of app/core2/ProxyHolder.kt
    /**
     * flag is ignored, and any kind other than 2 or 17 falls back to the ObjectFactory-based
     * value.
     */
    constructor(kind: Int, flag: Boolean) {
        target = when (kind) {
            2 -> s0.d_2(arrayOfNulls<d0.h_2>(16))
            17 -> ConcurrentHashMap<Any, Any>()
            else -> qb.l_2.b(ObjectFactory)
        }
    }

// lines 104-110 of app/core2/ProxyHolder.kt
    /**
     * Throws NullPointerException when d is null.
     */
    fun complete(d: v4.d_2?, s: String?) {
        (target as t_2).Q(v4.e_2(d!!, s))
    }

// lines 111-134 of app/core2/ProxyHolder.kt
    /**
     * Returns false when no holder is attached, so the click stays unhandled.
     */
    override fun a(menu: k_2, item: MenuItem): Boolean {
        val a = target as w3.i_2
        val holder = a.d as ActionHolderB?

        if (holder != null) {
            val e = holder.b as FamilyMapFragment
            // A failure to start the activity is only logged, and the click still counts as
            // handled.
            try {
                val intent = Intent("android.intent.action.VIEW", Uri.parse(e.pendingUserId))
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(268435456)
                e.startActivity(intent)
            } catch (exception: Exception) {
                Logger2.warn(exception)
            }
            return true
        }
        return false
    }

// lines 135-161 of app/core2/ProxyHolder.kt
    /**
     * Bounding box of the corner points. For example, (3,7) and (9,2) give Rect(3, 2, 9, 7).
     * Returns null when there are no points.
     */
    override fun b(): Rect? {
        val a = target
        val zzo = (a as zzvj).zzo()
        if (zzo == null) {
            return null
        } else {
            // Starting at the extreme int values lets the first point set all four bounds.
            var left = 2147483647
            var right = -2147483648
            var top = 2147483647
            var bottom = -2147483648

            for (point in zzo) {
                left = Math.min(left, point.x)
                right = Math.max(right, point.x)
                top = Math.min(top, point.y)
                bottom = Math.max(bottom, point.y)
            }

            return Rect(left, top, right, bottom)
        }
    }

// lines 162-186 of app/core2/ProxyHolder.kt
    /**
     * The response code is sent to a.d before the activity finishes. Anything other than
     * resultCode -1 with response code 0 is logged.
     */
    override fun c(result: i.a_2) {
        val a = target as ProxyBillingActivityV2
        val intent = result.b
        val billingResponseCode = zze.zzf(intent, "ProxyBillingActivityV2").a

        val d = a.d
        d?.send(billingResponseCode, intent?.extras)

        val resultCode = result.a

        if (resultCode != -1 || billingResponseCode != 0) {
            zze.zzl(
                "ProxyBillingActivityV2", "External offer dialog finished with resultCode: " +
                        resultCode + " and billing's responseCode: " + billingResponseCode
            )
        }

        // The activity finishes whatever the outcome.
        a.finish()
    }

// lines 187-189 of app/core2/ProxyHolder.kt
    override fun d(menu: k_2) {
    }

// lines 190-193 of app/core2/ProxyHolder.kt
    override fun e(): String {
        return (target as zzvj).zzm()
    }

// lines 194-197 of app/core2/ProxyHolder.kt
    override fun f(): Int {
        return (target as zzvj).zzb()
    }

// lines 198-201 of app/core2/ProxyHolder.kt
    override fun g(menu: k_2, item: m) {
        (target as q.e_2).f.removeCallbacksAndMessages(menu)
    }

// lines 202-205 of app/core2/ProxyHolder.kt
    override fun getFormat(): Int {
        return (target as zzvj).zza()
    }

// lines 206-208 of app/core2/ProxyHolder.kt
    override fun h(value: ye.d_2) {
    }

// lines 209-212 of app/core2/ProxyHolder.kt
    override fun i(): Array<Point?>? {
        return (target as zzvj).zzo()
    }

// lines 213-233 of app/core2/ProxyHolder.kt
    override fun j(image: f0_2) {
        // Frames without a media image are skipped.
        val mediaImage = image.J() ?: return
        val inputImage = j9.a_2.a(mediaImage, image.c.b())

        val options = f9.b_2(256)
        val client = v6.d_2.I(options)

        val task: Task<*> = client.n(inputImage)
        val callback = CallbackLambda(
            this,
            16
        )

        // The complete listener runs after both success and failure.
        task
            .addOnSuccessListener(SuccessDispatcher(callback, 12))
            .addOnFailureListener(M7.c_2(2))
            .addOnCompleteListener(ImageCloseListener(image, 1))
    }

// lines 288-308 of app/core2/ProxyHolder.kt
    override fun o(menu: k_2, item: m) {
        val a = target as q.e_2
        val handler = a.f
        // Clears every pending callback, not only those for this menu.
        handler.removeCallbacksAndMessages(null)
        val v = a.v

        // Posts only when the menu is in v. The task is tagged with menu so that g can cancel it,
        // and it runs 200 ms after the current uptime.
        val index = v.indexOfFirst { (it as q.d_2).b === menu }
        if (index != -1) {
            // null when menu is the last entry.
            val next = if (index + 1 < v.size) v[index + 1] as q.d_2? else null
            a.f.postAtTime(
                z0_2(this, next, item, menu, 9),
                menu,
                SystemClock.uptimeMillis() + 200L
            )
        }
    }

// lines 309-324 of app/core2/ProxyHolder.kt
    override fun onFailure(error: Throwable) {
        val a = target as E_2
        (a.e.a as O_2).r()

        // The state is read and acted on under the a.a lock, so both steps see the same value.
        synchronized(a.a) {
            val state = y.l_2.g(a.l)

            // Only report sessions that were still being opened and not cancelled.
            if ((state == 3 || state == 5 || state == 6) && error !is CancellationException) {
                j_2.z("CaptureSession", "Opening session with fail " + y.l_2.i(a.l), error)
                a.b()
            }
        }
    }

// lines 325-328 of app/core2/ProxyHolder.kt
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return (target as B_2).b_3.onMenuItemSelected(0, item)
    }

// lines 329-331 of app/core2/ProxyHolder.kt
    override fun onSuccess(result: Void?) {
    }

// lines 332-343 of app/core2/ProxyHolder.kt
    fun loadedState(): O0_2 {
        val emojiCompat = h_2.a()
        // When b() returns 1, a completed value is returned at once. Otherwise b is passed with
        // this holder to emojiCompat.g and then returned.
        if (emojiCompat.b() == 1) {
            return s1.i_2(true)
        }
        val b = q0.d_2.M(false, q0.O_2.f)
        emojiCompat.g(B2.c_2(b, this))
        return b
    }

// lines 344-347 of app/core2/ProxyHolder.kt
    fun get(amplitude: S3.c_2): d4.b_2 {
        return (target as u_2).value as d4.b_2
    }

// lines 353-371 of app/core2/ProxyHolder.kt
    fun isCallerInstantApp(): Boolean {
        val callingUid = Binder.getCallingUid()
        val myUid = android.os.Process.myUid()
        val context = target as Context
        // A call from this process's own uid goes to t6.b_2.M. Other callers are checked by
        // package name only when r6.c_2.h() holds, and otherwise count as not instant.
        if (callingUid == myUid) {
            return t6.b_2.M(context)
        }
        if (r6.c_2.h()) {
            val nameForUid = context.packageManager.getNameForUid(Binder.getCallingUid())
            // A uid without a name counts as not instant.
            if (nameForUid != null) {
                return context.packageManager.isInstantApp(nameForUid)
            }
        }
        return false
    }

