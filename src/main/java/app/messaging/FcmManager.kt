package app.messaging

import app.account2.UserInteractor as AccountInteractor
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
import android.view.Menu

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.DrawableUtils
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.appcompat.widget.ThemeUtils
import androidx.core.graphics.ColorUtils
import io.reactivex.Completable
import io.reactivex.Scheduler

import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.NoWhenBranchMatchedException

import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.backend.api.dto.SettingsModel

/**
 * The push token's registrar (registerToken: fixedIds is the SettingsSync, listeners the Familonet
 * session, store the PreferencesNew, rwLock the Application, stateLock the account interactor,
 * pending the io scheduler), with AppCompat's tint hooks and Compose's text-toolbar menu helpers
 * that R8 merged into it. Firebase Messaging's GmsRpc request, Firebase Auth's reCAPTCHA token
 * cache and an identity store's update job were merged in too: they stand on those libraries'
 * internals, nothing calls them, and they are left out.
 */
class FcmManager {

    lateinit var fixedIds: Any
    lateinit var listeners: Any
    lateinit var store: Any
    lateinit var rwLock: Any
    lateinit var pending: Any
    lateinit var stateLock: Any

    /**
     * Returns a copy made under stateLock. Callers can iterate it while other threads modify the
     * set.
     */
    fun getListenerSnapshot(): ArrayList<Any?> {
        synchronized(stateLock) {
            return ArrayList<Any?>(listeners as LinkedHashSet<*>)
        }
    }

    fun getPendingSnapshot(): ArrayList<Any?> {
        synchronized(stateLock) {
            return ArrayList<Any?>(rwLock as LinkedHashSet<*>)
        }
    }

    fun getStoreSnapshot(): ArrayList<Any?> {
        synchronized(stateLock) {
            return ArrayList<Any?>(store as LinkedHashSet<*>)
        }
    }

    fun readIdentity(): Any? {
        // The read lock lets concurrent readers proceed; setIdentity replaces the value under the
        // write lock.
        val lock = rwLock as ReentrantReadWriteLock
        val readLock = lock.readLock()
        readLock.lock()
        try {
            return store
        } finally {
            readLock.unlock()
        }
    }

    /**
     * synchronized is reentrant, so both copies are taken under one hold of stateLock and reflect
     * the same moment.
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
     * Ids are checked in this order and the first match wins. Unknown ids return null.
     */
    fun getTintFor(context: Context, i: Int): ColorStateList? {
        if (i == 2131230750) {
            return AppCompatResources.getColorStateList(context, 2131099669)
        }
        if (i == 2131230797) {
            return AppCompatResources.getColorStateList(context, 2131099672)
        }
        if (i == 2131230796) {
            // ColorStateList uses the first entry whose state set matches, so the entry order
            // decides which color applies.
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val list = ThemeUtils.getThemeAttrColorStateList(context, 2130968841)
            if (list != null && list.isStateful) {
                states[0] = DISABLED_STATE_SET
                colors[0] = list.getColorForState(states[0], 0)
                states[1] = CHECKED_STATE_SET
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968808)
                states[2] = EMPTY_STATE_SET
                colors[2] = list.defaultColor
            } else {
                states[0] = DISABLED_STATE_SET
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968841)
                states[1] = CHECKED_STATE_SET
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968808)
                states[2] = EMPTY_STATE_SET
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
        // These two ids share one color list.
        if (i != 2131230792 && i != 2131230793) {
            if (containsId(i, fixedIds as IntArray)) {
                return ThemeUtils.getThemeAttrColorStateList(context, 2130968810)
            }
            if (containsId(i, store as IntArray)) {
                return AppCompatResources.getColorStateList(context, 2131099668)
            }
            if (containsId(i, pending as IntArray)) {
                return AppCompatResources.getColorStateList(context, 2131099667)
            }
            return if (i == 2131230789) {
                AppCompatResources.getColorStateList(context, 2131099670)
            } else null
        }
        return AppCompatResources.getColorStateList(context, 2131099671)
    }

    /**
     * The set ignores duplicates and keeps insertion order.
     */
    fun addListener(o: Any?) {
        synchronized(this.stateLock) {
            (this.store as LinkedHashSet<Any?>).add(o)
        }
        return
    }

    fun registerToken(token: String): Completable {
        (store as PreferencesNew).setHasPushNotificationAlert(false)
        val cAuthUserNew = (listeners as Familonet).optUserId()
        val complete = Completable.complete()
        if (cAuthUserNew != null) {
            // The fallback order is pending changed settings, then stored settings, then a default
            // model. settingsModel is never null.
            val settingsModel = (fixedIds as SettingsSync).getChangedSettings()
                ?: (CommonUtils.getFamilonetDependencies(rwLock as FamilonetApplication).userInteractor() as UserInteractor).loadSettings()
                ?: SettingsModel()

            // The update is sent only when the token differs, so repeated token callbacks do not
            // cause repeated server writes.
            if (settingsModel.gcm != token) {
                Logger2.tag("FcmRegistration")
                    .info("Registering new token " + token)
                val settingsModelUpdate = settingsModel.copy(gcm = token)
                return (this.stateLock as AccountInteractor).updateSettings(
                    cAuthUserNew,
                    settingsModelUpdate
                )
                    .subscribeOn(pending as Scheduler)
            }
            Logger2.tag("FcmRegistration")
                .info("Not registering since it did not change " + token)
            // Both skip paths return the same object as the not-logged-in path.
            return complete
        }
        Logger2.tag("FcmRegistration")
            .info("Not registering since we're not logged in new token " + token)
        return complete
    }

    companion object {
        // ThemeUtils' state sets, which AppCompat keeps package-private.
        private val DISABLED_STATE_SET = intArrayOf(-android.R.attr.state_enabled)
        private val FOCUSED_STATE_SET = intArrayOf(android.R.attr.state_focused)
        private val PRESSED_STATE_SET = intArrayOf(android.R.attr.state_pressed)
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
        private val EMPTY_STATE_SET = IntArray(0)

        /**
         * The text-toolbar option (Copy, Paste, Cut, Select all) is passed as R8 unboxes an enum:
         * its ordinal plus one. The menu item's id and order are the ordinal.
         */
        private fun optionId(option: Int): Int = option - 1

        @JvmStatic
        fun addMenuItem(i: Int, menu: Menu) {
            val gVar = optionId(i)
            // Any value outside 0..3 throws.
            val i2 = when (optionId(i)) {
                0 -> android.R.string.copy
                1 -> android.R.string.paste
                2 -> android.R.string.cut
                3 -> android.R.string.selectAll
                else -> throw NoWhenBranchMatchedException()
            }
            // The item id and its order are both optionId(i). The value 1 is
            // SHOW_AS_ACTION_IF_ROOM.
            menu.add(0, gVar, optionId(i), i2).setShowAsAction(1)
        }

        @JvmStatic
        fun updateMenuItem(menu: Menu, result: Int, callback: Function0<*>?) {

            return when {
                // The item exists exactly when a callback is given. Calling this again with the
                // same input changes nothing.
                callback != null && menu.findItem(optionId(result)) == null -> addMenuItem(result, menu)
                callback == null && menu.findItem(optionId(result)) != null -> menu.removeItem(optionId(result))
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
                    DISABLED_STATE_SET,
                    PRESSED_STATE_SET,
                    FOCUSED_STATE_SET,
                    EMPTY_STATE_SET
                ), intArrayOf(
                    ThemeUtils.getDisabledThemeAttrColor(context, 2130968806),
                    ColorUtils.compositeColors(highlight, i),
                    ColorUtils.compositeColors(highlight, i),
                    i
                )
            )
        }

        @JvmStatic
        fun createProgressDrawable(resourceManager: ResourceManagerInternal, context: Context, i: Int): LayerDrawable {

            // A drawable that is already a bitmap of exactly size×size is reused. Anything else is
            // rasterized into a size×size ARGB_8888 bitmap, for example 16 px gives 16×16×4 = 1024
            // bytes.
            val dimensionPixelSize = context.resources.getDimensionPixelSize(i)
            val drawableF = resourceManager.getDrawable(context, 2131230794)
            val secondaryDrawable = resourceManager.getDrawable(context, 2131230795)
            val bitmapDrawable: BitmapDrawable
            val drawable: BitmapDrawable
            if ((drawableF is BitmapDrawable) &&
                drawableF.intrinsicWidth == dimensionPixelSize &&
                drawableF.intrinsicHeight == dimensionPixelSize
            ) {
                bitmapDrawable = drawableF
                // The progress layer gets its own BitmapDrawable over the same bitmap, so the
                // REPEAT tile mode set below does not affect the background layer.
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
            // ProgressBar finds its layers by these ids. The index order is background, secondary
            // progress, progress.
            layerDrawable.setId(0, android.R.id.background)
            layerDrawable.setId(1, android.R.id.secondaryProgress)
            layerDrawable.setId(2, android.R.id.progress)
            return layerDrawable
        }

        @JvmStatic
        fun applyTint(drawable: Drawable, i: Int, mode: PorterDuff.Mode?) {
            // mutate() keeps the color filter from reaching other drawables that share the same
            // constant state.
            val drawable2 = if (DrawableUtils.canSafelyMutateDrawable(drawable)) drawable.mutate() else drawable
            // A null mode falls back to SRC_IN, ResourceManagerInternal's default.
            drawable2.setColorFilter(ResourceManagerInternal.getPorterDuffColorFilter(i, mode ?: PorterDuff.Mode.SRC_IN))
        }
    }


}
