/*
 * Holds six fields declared as Any, and each method casts them to the type it needs, so one field
 * can serve as a set, an array, a lock or a service depending on the routine. The instance methods
 * take a snapshot of sets under stateLock, keep an identity under a read-write lock, register a
 * push token, fill and send a messaging request Bundle, and cache reCAPTCHA tasks by key.
 * sendMessage must fill the bundle before choosing a transport, and setIdentity reads the previous
 * identity before it swaps in the new one. The companion helpers build tint lists, menu items,
 * tinted drawables and a layered progress drawable.
 */
package app.messaging

import app.account2.AccountManager2
import app.di.SettingsSync
import app.circles.UserInteractor
import app.logging.Logger2
import app.support.CommonUtils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Menu
import androidx.appcompat.widget.ThemeUtils

import com.google.android.gms.internal.firebase_auth_api.zzae
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.inject.Provider
import com.google.firebase.platforminfo.UserAgentPublisher
import io.reactivex.Completable
import io.reactivex.Scheduler

import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.ExecutionException
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.NoWhenBranchMatchedException

import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.backend.api.dto.SettingsModel

import r.H0_2
import androidx.appcompat.widget.DrawableUtils
import r.t0_2
import y.O_2
import kotlinx.coroutines.CoroutineScope

class FcmManager {

    /**
     * For example, fixedIds is read as an IntArray in getTintFor, as a SettingsSync in
     * registerToken and as a HashMap in getCachedTask.
     */
    lateinit var fixedIds: Any
    lateinit var listeners: Any
    lateinit var store: Any
    /**
     * Cast to ReentrantReadWriteLock in readIdentity and setIdentity, where it guards reads and
     * writes of store as the current identity.
     */
    lateinit var rwLock: Any
    lateinit var pending: Any
    /**
     * Used as the monitor for the snapshots, addListener, getCachedTask and the pending copy in
     * setIdentity; registerToken and fillMessageParams cast it to other types instead.
     */
    lateinit var stateLock: Any

    /**
     * Returns the continuation's task rather than the original, so callers see the continuation's
     * result and not the input task's.
     */
    fun handleTask(task: Task<*>): Task<*> {
        return task.continueWith(S2.d_2(0), Ye.a_2(this, 6))
    }

    /**
     * The copy is made under stateLock so callers can iterate it while other threads change the
     * set; it keeps the LinkedHashSet insertion order.
     */
    fun getListenerSnapshot(): ArrayList<Any?> {
        synchronized(stateLock) {
            return ArrayList<Any?>(listeners as LinkedHashSet<*>)
        }
    }

    fun getPendingSnapshot(): ArrayList<Any?> {
        synchronized(stateLock) {
            return ArrayList<Any?>(pending as LinkedHashSet<*>)
        }
    }

    fun getStoreSnapshot(): ArrayList<Any?> {
        synchronized(stateLock) {
            return ArrayList<Any?>(store as LinkedHashSet<*>)
        }
    }

    /**
     * Holds the read lock only for the field read, so concurrent readers don't block each other
     * but do wait for a write in setIdentity to finish.
     */
    fun readIdentity(): q4.a_2 {
        val lock = rwLock as ReentrantReadWriteLock
        val readLock = lock.readLock()
        readLock.lock()
        try {
            return store as q4.a_2
        } finally {
            readLock.unlock()
        }
    }

    /**
     * Listener entries come first, then store entries. Holding stateLock across both copies gives
     * one consistent view, and the nested synchronized calls re-enter the same monitor without
     * blocking.
     */
    fun snapshotAll(): ArrayList<Any?> {
        synchronized(stateLock) {
            val list = ArrayList<Any?>()
            list.addAll(getListenerSnapshot())
            list.addAll(getStoreSnapshot())
            return list
        }
    }

    /**
     * Maps a drawable id to a tint through a fixed chain of checks where the first match wins; an
     * id that matches nothing returns null, meaning no tint.
     */
    fun getTintFor(context: Context, i: Int): ColorStateList? {
        if (i == 2131230750) {
            return androidx.core.content.ContextCompat.getColorStateList(context, 2131099669)
        }
        if (i == 2131230797) {
            return androidx.core.content.ContextCompat.getColorStateList(context, 2131099672)
        }
        if (i == 2131230796) {
            // ColorStateList checks state sets in array order and takes the first one that
            // matches, so the order of these three entries decides which colour wins.
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val list = ThemeUtils.getThemeAttrColorStateList(context, 2130968841)
            // When the theme attribute already resolves to a stateful list, its colour for the
            // first state is reused; otherwise that colour comes from getDisabledThemeAttrColor on
            // the plain attribute.
            if (list != null && list.isStateful) {
                states[0] = H0_2.b
                colors[0] = list.getColorForState(states[0], 0)
                states[1] = H0_2.e
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968808)
                states[2] = H0_2.f
                colors[2] = list.defaultColor
            } else {
                states[0] = H0_2.b
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968841)
                states[1] = H0_2.e
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968808)
                states[2] = H0_2.f
                colors[2] = ThemeUtils.getThemeAttrColor(context, 2130968841)
            }
            return ColorStateList(states, colors)
        }
        if (i == 2131230738) {
            return buildTintList(context, ThemeUtils.getThemeAttrColor(context, 2130968806))
        }
        if (i == 2131230732) {
            return buildTintList(context, 0)
        }
        if (i == 2131230737) {
            return buildTintList(context, ThemeUtils.getThemeAttrColor(context, 2130968804))
        }
        // Ids 2131230792 and 2131230793 share one colour list and skip the array lookups. The
        // arrays are checked in the order fixedIds, store, pending, so an id listed in several
        // takes the first array's tint.
        if (i != 2131230792 && i != 2131230793) {
            if (containsId(i, fixedIds as IntArray)) {
                return ThemeUtils.getThemeAttrColorStateList(context, 2130968810)
            }
            if (containsId(i, store as IntArray)) {
                return androidx.core.content.ContextCompat.getColorStateList(context, 2131099668)
            }
            if (containsId(i, pending as IntArray)) {
                return androidx.core.content.ContextCompat.getColorStateList(context, 2131099667)
            }
            return if (i == 2131230789) {
                androidx.core.content.ContextCompat.getColorStateList(context, 2131099670)
            } else null
        }
        return androidx.core.content.ContextCompat.getColorStateList(context, 2131099671)
    }

    /**
     * Adds to store, not listeners, under stateLock; because it is a LinkedHashSet, a duplicate
     * leaves the set unchanged and keeps its first position.
     */
    fun addListener(o: O_2) {
        synchronized(this.stateLock) {
            (this.store as LinkedHashSet<Any?>).add(o)
        }
        return
    }

    /**
     * Clears the push-alert flag first, then returns an already completed Completable if no user
     * id is present. Otherwise settings come from the changed-settings cache, then the user
     * interactor, then a default SettingsModel, and only a gcm value that differs from token leads
     * to updateSettings.
     */
    fun registerToken(token: String): Completable {
        (store as PreferencesNew).setHasPushNotificationAlert(false)
        val cAuthUserNew = (listeners as Familonet).optUserId()
        val complete = Completable.complete()
        if (cAuthUserNew != null) {
            val settingsModel = (fixedIds as SettingsSync).getChangedSettings()
                ?: (CommonUtils.getFamilonetDependencies(rwLock as FamilonetApplication).userInteractor() as UserInteractor).loadSettings()
                ?: SettingsModel()

            // Example: if the stored gcm equals token, the method logs and returns complete
            // without calling updateSettings; for a new token, the settings are copied with only
            // gcm replaced.
            if (settingsModel.gcm != token) {
                Logger2.tag("FcmRegistration")
                    .info("Registering new token " + token)
                val settingsModelUpdate = settingsModel.copy(gcm = token)
                return (this.stateLock as AccountManager2).updateSettings(
                    cAuthUserNew,
                    settingsModelUpdate
                )
                    .subscribeOn(pending as Scheduler)
            }
            Logger2.tag("FcmRegistration")
                .info("Not registering since it did not change " + token)
            return complete
        }
        Logger2.tag("FcmRegistration")
            .info("Not registering since we're not logged in new token " + token)
        return complete
    }

    /**
     * Fills the bundle in place with scope and sender, app id and versions, an app-name hash, an
     * installation auth token, an app id and client log headers. The Tasks.await calls block the
     * thread, and Tasks.await rejects calls made on the main thread.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun fillMessageParams(sDevice: String, scope: String, bundle: Bundle) {
        bundle.putString("scope", scope)
        bundle.putString("sender", sDevice)
        // The same sDevice value goes into both sender and subtype.
        bundle.putString("subtype", sDevice)
        val d1 = rwLock as x7.f_2
        d1.a()
        bundle.putString("gmp_app_id", d1.c.b)
        val metadata = this.stateLock as A0.m

        // The version code is looked up only while metadata.a is 0, then kept there. A null lookup
        // leaves 0, so the next call tries again.
        val i = synchronized(metadata) {
            if (metadata.a == 0) {
                val info = metadata.e("com.google.android.gms")
                if (info != null) {
                    metadata.a = info.versionCode
                }
            }
            metadata.a
        }
        bundle.putString("gmsv", Integer.toString(i))
        bundle.putString("osv", Integer.toString(Build.VERSION.SDK_INT))
        bundle.putString("app_ver", (this.stateLock as A0.m).b())
        bundle.putString("app_ver_name", (this.stateLock as A0.m).c())
        val d = rwLock as x7.f_2
        d.a()
        val obj = d.b
        try {
            val instance = MessageDigest.getInstance("SHA-1")
            val bytes = obj.toByteArray()
            // Flags 11 combine the Base64 constants NO_PADDING (1), NO_WRAP (2) and URL_SAFE (8),
            // so the digest is one unpadded, URL-safe line.
            val bArrEncodeToString = Base64.encodeToString(instance.digest(bytes), 11)
            bundle.putString("firebase-app-name-hash", bArrEncodeToString)
        } catch (e3: NoSuchAlgorithmException) {
            // A missing SHA-1 provider doesn't stop the request; the key gets a fixed placeholder
            // instead.
            bundle.putString("firebase-app-name-hash", "[HASH-ERROR]")
        }
        // A failed or empty installation token is only logged and the header is left out, so the
        // request still goes ahead without it.
        try {
            val installationToken = (Tasks.await((this.pending as l8.c_2).e()) as l8.a_2).a
            if (!TextUtils.isEmpty(installationToken)) {
                bundle.putString("Goog-Firebase-Installations-Auth", installationToken)
            } else {
                Log.w("FirebaseMessaging", "FIS auth token is empty")
            }
        } catch (e1: ExecutionException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e1)
        } catch (e2: InterruptedException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e2)
        }
        // Unlike the token fetch above, this await is not caught, so a failure reaches the caller
        // as ExecutionException or InterruptedException.
        bundle.putString(
            "appid",
            Tasks.await((this.pending as l8.c_2).d()) as String
        )
        bundle.putString("cliv", "fcm-24.1.2")
        // Both log headers are added only when both providers return a value and the log type is
        // not 1; otherwise neither key is set.
        val heartbeatInfo = (this.store as Provider<Any?>).get() as i8.f_2?
        val userAgent = (this.listeners as Provider<Any?>).get() as UserAgentPublisher?

        if (heartbeatInfo != null && userAgent != null) {
            val logType = (heartbeatInfo as i8.c_2).a()
            if (logType != 1) {
                bundle.putString("Firebase-Client-Log-Type", Integer.toString(y.l_2.g(logType)))
                bundle.putString("Firebase-Client", userAgent.userAgent)
            }
        }
    }

    /**
     * Stores identity in store under the write lock, then acts only if it differs from the
     * previous identity. For non-Initialized updates where the user or device id changed, it
     * builds a q4.d_2 with one flag per changed id and launches it on the listeners scope.
     */
    fun setIdentity(identity: q4.a_2, updateType: q4.e_2) {
        val previous = this.readIdentity()
        val d1 = rwLock as ReentrantReadWriteLock
        val rLock = d1.readLock()
        // ReentrantReadWriteLock cannot upgrade a read hold to a write hold; a thread that kept
        // its read holds would deadlock on writeLock. A thread that already holds the write lock
        // may re-enter it, so nothing is released in that case.
        val writeHoldCount = d1.writeHoldCount
        // Read holds are released before taking the write lock and restored afterwards
        val readHoldCount =
            if (writeHoldCount == 0) d1.readHoldCount else 0
        for (i2 in 0..<readHoldCount) {
            rLock.unlock()
        }
        val writeLock = d1.writeLock()
        writeLock.lock()

        try {
            store = identity
            val initialized = q4.e_2.Initialized
        } finally {
            // The read holds are taken back before the write lock is released, which is a
            // permitted downgrade, so no other writer can get in between.
            for (i in 0..<readHoldCount) {
                rLock.lock()
            }
            writeLock.unlock()
        }
        // Compared with equals; when identity equals the previous value, nothing below runs.
        if (identity != previous) {
            // The pending set is copied under stateLock so the iteration below runs without
            // holding the lock.
            val list = synchronized(this.stateLock) {
                (this.pending as LinkedHashSet<*>).toSet()
            }
            if (updateType != q4.e_2.Initialized) {
                val sameUserId = identity.a == previous.a
                val z = !sameUserId
                val sameDeviceId = identity.b == previous.b
                val z1 = !sameDeviceId
                // Example: the same user id with a new device id gives z false and z1 true, and
                // the job is still launched; if both ids are unchanged, it is skipped.
                if (!sameUserId || !sameDeviceId) {
                    val job = q4.d_2(z, this, identity, z1, null)
                    Lb.L_2.z(this.listeners as CoroutineScope, null, job, 3)
                }
            }
            // Registered listeners are of no usable type: any entry ends in an exception
            val iterator = list.iterator()
            if (iterator.hasNext()) {
                if (iterator.next() != null) {
                    throw ClassCastException()
                }
                if (identity.a != previous.a) {
                    throw NullPointerException()
                }
                if (identity.b != previous.b) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
        }
    }

    /**
     * Errors from filling the bundle come back as a failed Task rather than being thrown. The
     * value of c.g() then picks the route: 12000000 or more sends through h6.m.o(b1.b) with a new
     * request number; lower values use b1.a when c.j() is non-zero, and otherwise fail with
     * MISSING_INSTANCEID_SERVICE.
     */
    fun sendMessage(sDevice: String, scope: String, bundle: Bundle): Task<*> {
        try {
            this.fillMessageParams(sDevice, scope, bundle)
        } catch (e7: InterruptedException) {
            return Tasks.forException<Any>(e7)
        } catch (e8: ExecutionException) {
            return Tasks.forException<Any>(e8)
        }
        val b1 = fixedIds as h6.b_2
        val c = b1.c
        val g = c.g()
        val c1 = h6.i_2.c
        val result: Task<*> = if (g >= 12000000) {
            val m = h6.m.o(b1.b)
            // Postfix increment under m's monitor returns the old value, so concurrent sends each
            // get a distinct number.
            val i = synchronized(m) {
                m.a++
            }
            m.p(h6.l_2(i, 1, bundle, 1)).continueWith(c1, h6.d_2.b)
        } else {
            if (c.j() != 0) {
                b1.a(bundle).continueWithTask(c1, gd.b_2(b1, bundle))
            } else {
                Tasks.forException<Any>(IOException("MISSING_INSTANCEID_SERVICE"))
            }
        }

        return result
    }

    /**
     * bool must be non-null or the !! throws. A key for which zzae.zzc returns true is replaced by
     * "*", so such keys share one cache entry.
     */
    fun fetchRecaptchaToken(key: String?, bool: Boolean?, recaptchaAction: RecaptchaAction): Task<*> {
        val places = if (zzae.zzc(key)) "*" else key
        var cachedTask: Task<*>? = getCachedTask(places)
        if (bool!! || cachedTask == null) {
            val key1 = if (zzae.zzc(places)) "*" else places
            if (!bool) {
                cachedTask = getCachedTask(key1)
            }
            // A new task is created when bool forces it or when neither lookup finds a cached one.
            if (bool || cachedTask == null) {
                val auth = this.store as FirebaseAuth
                val task = auth.e.zza(auth.i, "RECAPTCHA_ENTERPRISE")
                cachedTask = task.continueWithTask(w3.e_2(6, this, key1, false))
            }
        }
        // Every path, cached or new, chains the same continuation with this call's
        // recaptchaAction, so the action is applied per call even when the underlying task is
        // shared.
        return cachedTask!!.continueWithTask(s8.c_2(recaptchaAction, 11))
    }

    /**
     * fixedIds is read here as a HashMap; a missing key returns null, which fetchRecaptchaToken
     * treats as having no cached task.
     */
    fun getCachedTask(key: String?): Task<*>? {
        synchronized(this.stateLock) {
            return (this.fixedIds as HashMap<String?, Task<*>?>).get(key)
        }
    }

    companion object {
        @JvmStatic
        fun addMenuItem(i: Int, menu: Menu) {
            // The value of y.l_2.g(i) serves as both the item id and its order and also picks one
            // of four platform strings; any other value throws.
            val gVar = y.l_2.g(i)
            val i2 = when (y.l_2.g(i)) {
                0 -> android.R.string.copy
                1 -> android.R.string.paste
                2 -> android.R.string.cut
                3 -> android.R.string.selectAll
                else -> throw NoWhenBranchMatchedException()
            }
            menu.add(0, gVar, y.l_2.g(i), i2).setShowAsAction(1)
        }

        @JvmStatic
        fun updateMenuItem(menu: Menu, result: Int, callback: Function0<*>?) {

            return when {
                callback != null && menu.findItem(y.l_2.g(result)) == null -> addMenuItem(result, menu)
                callback == null && menu.findItem(y.l_2.g(result)) != null -> menu.removeItem(y.l_2.g(result))
                else -> {}
            }
        }

        @JvmStatic
        fun containsId(i: Int, ints: IntArray): Boolean {
            for (i2 in ints) {
                if (i2 == i) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun buildTintList(context: Context, i: Int): ColorStateList {
            val highlight = ThemeUtils.getThemeAttrColor(context, 2130968809)
            return ColorStateList(
                arrayOf(
                    H0_2.b,
                    H0_2.d,
                    H0_2.c,
                    H0_2.f
                ), intArrayOf(
                    ThemeUtils.getDisabledThemeAttrColor(context, 2130968806),
                    androidx.core.graphics.ColorUtils.compositeColors(highlight, i),
                    androidx.core.graphics.ColorUtils.compositeColors(highlight, i),
                    i
                )
            )
        }

        @JvmStatic
        fun createProgressDrawable(resourceManager: t0_2, context: Context, i: Int): LayerDrawable {

            val dimensionPixelSize = context.resources.getDimensionPixelSize(i)
            val drawableF = resourceManager.f(context, 2131230794)
            val secondaryDrawable = resourceManager.f(context, 2131230795)
            val bitmapDrawable: BitmapDrawable
            val drawable: BitmapDrawable
            if ((drawableF is BitmapDrawable) &&
                drawableF.intrinsicWidth == dimensionPixelSize &&
                drawableF.intrinsicHeight == dimensionPixelSize
            ) {
                bitmapDrawable = drawableF
                // The progress layer wraps the same bitmap in its own BitmapDrawable, so the tile
                // mode set below does not affect the background layer.
                drawable = BitmapDrawable(drawableF.bitmap)
            } else {
                val bitmapCreateBitmap = Bitmap.createBitmap(
                    dimensionPixelSize,
                    dimensionPixelSize,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmapCreateBitmap)
                drawableF.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize)
                drawableF.draw(canvas)
                bitmapDrawable = BitmapDrawable(bitmapCreateBitmap)
                drawable = BitmapDrawable(bitmapCreateBitmap)
            }
            // Repeating horizontally makes the progress layer fill its width by tiling the square
            // bitmap rather than stretching it.
            drawable.setTileModeX(Shader.TileMode.REPEAT)
            val secondaryBitmapDrawable: BitmapDrawable
            if ((secondaryDrawable !is BitmapDrawable || secondaryDrawable.intrinsicWidth != dimensionPixelSize || secondaryDrawable.intrinsicHeight != dimensionPixelSize)) {
                val bitmapCreateBitmap2 = Bitmap.createBitmap(
                    dimensionPixelSize,
                    dimensionPixelSize,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmapCreateBitmap2)
                secondaryDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize)
                secondaryDrawable.draw(canvas)
                secondaryBitmapDrawable = BitmapDrawable(bitmapCreateBitmap2)
            } else {
                secondaryBitmapDrawable = secondaryDrawable
            }
            val layerDrawable = LayerDrawable(arrayOf<Drawable>(bitmapDrawable, secondaryBitmapDrawable, drawable))
            layerDrawable.setId(0, android.R.id.background)
            layerDrawable.setId(1, android.R.id.secondaryProgress)
            layerDrawable.setId(2, android.R.id.progress)
            return layerDrawable
        }

        @JvmStatic
        fun applyTint(drawable: Drawable, i: Int, mode: PorterDuff.Mode?) {
            val drawable2 = if (DrawableUtils.canSafelyMutateDrawable(drawable)) drawable.mutate() else drawable
            drawable2.setColorFilter(androidx.appcompat.widget.AppCompatDrawableManager.getPorterDuffColorFilter(i, mode ?: r.r_2.b))
        }
    }


}
