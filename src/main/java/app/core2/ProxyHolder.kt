package app.core2

import E.f0_2
import E.z_2
import G6.z0_2
import Lb.t_2
import a5.j_2
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Binder
import android.os.SystemClock
import android.view.MenuItem
import androidx.work.impl.WorkDatabase
import app.zalmevex.map.FamilyMapFragment
import app.location.playservices.SuccessDispatcher
import app.logging.Logger2
import app.places.ActionHolderC
import app.scan.ImageCloseListener
import app.util4.ActionHolderB
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.mlkit_vision_barcode.zzvj
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.Task
import dialog.CallbackLambda
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import l.B_2
import net.zalmevex.android.activities.GroupPickerActivity
import q.i_2
import q.k_2
import q.m
import q0.O0_2
import qb.u_2
import r.M0_2
import r.o0_2
import y.E_2
import y.O_2
import z2.h_2

/**
 * Holds a single target object and lets several unrelated callbacks act on it.
 */
class ProxyHolder : com.google.android.gms.common.internal.e_2, Cc.f_2, h9.a_2, M0_2, o0_2, i_2,
    i.b_2<i.a_2>, I.c_2<Void?>, z_2, app.actions.ActionHandler {

    /**
     * Every method casts this to the type it needs, so calling one on a holder built for another
     * type throws ClassCastException.
     */
    @JvmField
    var target: Any? = null

    constructor()

    constructor(target: Any?) {
        this.target = target
    }

    constructor(component: h2.h_2) {
        // Each provider is built from the earlier ones, so this order must be kept.
        val module = com.bumptech.glide.f_2(component, 10)
        val firstProvider = n7.b_2.a(com.google.firebase.storage.d_2(module, 9))
        val secondProvider = n7.b_2.a(gd.b_2(module, firstProvider))
        val thirdProvider = n7.b_2.a(com.google.android.material.datepicker.h_2(module, 9))
        val holderProvider = n7.b_2.a(ActionHolderC(secondProvider, thirdProvider, module, false, 28))

        target = n7.b_2.a(g7.e_2(holderProvider))
    }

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

    /**
     * The backing list for add and addSpread. The capacity is only an initial size.
     */
    constructor(capacity: Int) {
        target = ArrayList<Any?>(capacity)
    }

    constructor(workDatabase: WorkDatabase) {
        target = workDatabase
    }

    constructor(produceNewData: (Any?) -> Any?) {
        target = produceNewData
    }

    /**
     * Throws NullPointerException when d is null.
     */
    fun complete(d: v4.d_2?, s: String?) {
        (target as t_2).Q(v4.e_2(d!!, s))
    }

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

    override fun d(menu: k_2) {
    }

    override fun e(): String {
        return (target as zzvj).zzm()
    }

    override fun f(): Int {
        return (target as zzvj).zzb()
    }

    override fun g(menu: k_2, item: m) {
        (target as q.e_2).f.removeCallbacksAndMessages(menu)
    }

    override fun getFormat(): Int {
        return (target as zzvj).zza()
    }

    override fun h(value: ye.d_2) {
    }

    override fun i(): Array<Point?>? {
        return (target as zzvj).zzo()
    }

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

    fun add(element: Any?) {
        (target as ArrayList<Any?>).add(element)
    }

    /**
     * Appends the elements of an array, collection, iterable or iterator. A null container or an
     * empty array adds nothing, and any other type throws UnsupportedOperationException.
     */
    fun addSpread(container: Any?) {
        if (container != null) {
            val list = target as ArrayList<Any?>
            if (container is Array<*>) {
                if (container.size > 0) {
                    // Grows once up front instead of on every element.
                    list.ensureCapacity(list.size + container.size)
                    Collections.addAll(list, *container)
                    return
                }
            } else {
                // Collections are checked before the wider Iterable case so that they go through
                // bulk addAll.
                if (container is Collection<*>) {
                    list.addAll(container)
                    return
                }
                if (container is Iterable<*>) {
                    for (element in container) {
                        list.add(element)
                    }
                } else {
                    if (container !is Iterator<*>) {
                        throw UnsupportedOperationException("Don't know how to spread " + container.javaClass)
                    }
                    while (container.hasNext()) {
                        list.add(container.next())
                    }
                }
            }
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppInfo(flags: Int, packageName: String): ApplicationInfo {
        return (target as Context).packageManager.getApplicationInfo(packageName, flags)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppLabel(packageName: String): CharSequence {
        val a = target
        val ctx = a as Context
        val info = ctx.packageManager.getApplicationInfo(packageName, 0)
        return ctx.packageManager.getApplicationLabel(info)
    }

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

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return (target as B_2).b_3.onMenuItemSelected(0, item)
    }

    override fun onSuccess(result: Void?) {
    }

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

    fun get(amplitude: S3.c_2): d4.b_2 {
        return (target as u_2).value as d4.b_2
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo2(flags: Int, packageName: String): PackageInfo {
        return (target as Context).packageManager.getPackageInfo(packageName, flags)
    }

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

    override fun onSuccess(groupId: String?) {
        // A null groupId changes nothing. The list is refreshed before the group opens.
        if (groupId != null) {
            val a = target as GroupPickerActivity
            a.updateGroupListUi()
            a.openGroup(groupId, false)
        }
    }
}
