/*
 * Holds three untyped fields whose meaning depends on kind, which each constructor sets. Depending
 * on the constructor, the object acts as a chunked append-only list, a string-keyed map of
 * LifecycleCallback entries that receives create and save-state calls, a shader paired with
 * colors, a pending camera move for a MapController, or an image source for an ImageView. Each
 * method casts the fields to fixed types, so a method only works on an object built by the
 * matching constructor; any other object fails with ClassCastException.
 */
package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.util.AttributeSet
import android.util.Xml
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.android.gms.internal.common.zzg
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import java.util.Collections
import listeners.LayoutListener
import maps.MapController
import maps.cameraMoved
import maps.onCameraMoved
import net.zalmevex.android.feature.places.CreatePlaceActivity
import org.bouncycastle.asn1.ASN1Exception
import org.threeten.bp.DateTimeException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import kotlin.ranges.IntRange
import androidx.collection.ArrayMap

class ValueHolder : B6.a_2 {
    /**
     * Selects which reading of payload, extra and count is valid, and toString branches on it.
     */
    @JvmField var kind: Int = 0
    @JvmField public var payload: Any? = null
    /**
     * Holds the used-slot count of the current chunk, a color, a map index, or a drawable resource
     * id where -1 means none, depending on kind.
     */
    @JvmField public var count: Int = 0
    @JvmField public var extra: Any? = null

    /**
     * The marker argument is unused, so payload, extra and count keep their defaults.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    // the last slot of each chunk links to the next chunk
    fun append(element: Any?) {
        // Example: after the kind 12 constructor, four appends fill slots 0 to 3. The fifth append
        // sees count 4, puts a new 5-slot array in slot 4, moves extra to it and writes at index
        // 0, which leaves count at 1.
        var idx = this.count
        if (idx == 4) {
            val temp = arrayOfNulls<Any>(5)
            (this.extra as Array<Any?>)[4] = temp
            this.extra = temp
            idx = 0
        }

        (this.extra as Array<Any?>)[idx] = element
        idx++
        this.count = idx
    }

    fun isStateful(): Boolean {
        // A non-null shader always gives false; otherwise the result depends on the color list
        // reporting stateful.
        return (this.payload as Shader?) == null &&
            (this.extra as ColorStateList?)?.isStateful == true
    }

    fun checkIndex(index: Int) {
        // Valid indexes run from 0 up to count, exclusive, so a count of 0 rejects every index.
        if (0 <= index && index < this.count) {
            return
        }
        throw IndexOutOfBoundsException("Index $index, size ${this.count}")
    }

    fun dispatchCreate(savedInstanceState: Bundle?) {
        // count and extra are recorded before any callback runs, so they are set even if a
        // callback throws.
        this.count = 1
        this.extra = savedInstanceState
        for (entry in (this.payload as MutableMap<String, Any>).entries) {
            (entry.value as LifecycleCallback).onCreate(if (savedInstanceState != null) savedInstanceState.getBundle(entry.key) else null)
        }
    }

    fun dispatchSaveInstanceState(outState: Bundle?) {
        // A null target saves nothing. Otherwise each callback writes into a fresh bundle stored
        // under its key, the same key that dispatchCreate reads back.
        if (outState == null) return
        for (entry in (this.payload as MutableMap<String, Any>).entries) {
            val data = Bundle()
            (entry.value as LifecycleCallback).onSaveInstanceState(data)
            outState.putBundle(entry.key, data)
        }
    }

    override fun a() {
        val index = this.count
        val position = this.payload as LatLng
        val controller = this.extra as MapController
        // The index and position are reported first, and the controller's cameraMoved flag is
        // raised only after that call returns.
        controller.onCameraMoved(index, position)
        controller.cameraMoved.set(true)
    }

    override fun onCancel() {
    }

    override fun toString(): String {
        // kind 6 uses the payload's text, kind 7 throws, and every other kind falls back to the
        // default.
        return when (kind) {
            6 -> (this.payload as B6.g_2).toString()
            7 -> throw UnsupportedOperationException("kind 7 is parked in ValueHolderParked.kt")
            else -> super.toString()
        }
    }

    constructor(count: Int, text: String?, items: ArrayList<*>?) {
        kind = 15
        this.count = count
        this.extra = text
        this.payload = items
    }

    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            9 -> throw UnsupportedOperationException("kind 9 is parked in ValueHolderParked.kt")
            12 -> {
                // payload and extra both start on the same first chunk; append later moves only
                // extra, so payload keeps the head.
                val chunk = arrayOfNulls<Any>(5)
                this.payload = chunk
                this.extra = chunk
                return
            }
            else -> {
                // All other kinds except 9, which throws, get a synchronized ArrayMap, the map
                // that the two dispatch methods iterate.
                this.payload = Collections.synchronizedMap(ArrayMap<String, Any>(0))
                this.count = 0
                return
            }
        }
    }

    constructor(activity: CreatePlaceActivity) {
        kind = 17
        // This requires the content view to be a FrameLayout with at least one child. The
        // LayoutListener is created with the argument 3.
        val childAt = (activity.findViewById<View>(android.R.id.content) as FrameLayout).getChildAt(0)
        this.payload = childAt
        childAt.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this, 3))
        this.extra = childAt.layoutParams as FrameLayout.LayoutParams?
    }

    constructor(size: Int, kind: Int) {
        this.kind = kind
        when (kind) {
            16 -> {
                // Two slots are reserved per entry, so a size of 3 gives a 6-slot array with 0
                // slots used.
                this.payload = arrayOfNulls<Any>(size * 2)
                this.count = 0
                return
            }
            else -> {
                this.count = size
                return
            }
        }
    }

    constructor(shader: Shader?, colors: ColorStateList?, color: Int) {
        kind = 3
        this.payload = shader
        this.extra = colors
        this.count = color
    }

    constructor(controller: MapController, index: Int, position: LatLng) {
        kind = 5
        this.extra = controller
        this.count = index
        this.payload = position
    }

    companion object {
        @JvmStatic
        fun applyToImageView(e: ValueHolder?, imageView: ImageView?): Boolean {
            // The first available source wins, in the order drawable, bitmap, then resource id.
            // The method returns false on a null argument, or when all three are absent, in which
            // case it also clears the image.
            if (e != null && imageView != null) {
                val drawable = e.payload as Drawable?
                if (drawable != null) {
                    imageView.setImageDrawable(drawable)
                } else {
                    val bitmap = e.extra as Bitmap?
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap)

                    } else {
                        val res = e.count
                        if (res != -1) {
                            imageView.setImageResource(res)
                        } else {
                            imageView.setImageBitmap(null)
                            return false
                        }
                    }
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun resolveDrawable(
            e: ValueHolder?,
            context: Context?,
            tint: Int,
            clearColorFilter: Boolean
        ): Drawable? {
            if (e == null) {
                return null
            }

            var drawable: Drawable? = when {
                // A resource id other than -1 takes precedence over the drawable held in payload.
                e.count != -1 -> b.a_2.m(context, e.count)
                else -> e.payload as Drawable?
            }

            if (drawable != null && clearColorFilter) {
                // mutate gives this drawable its own state, so the SRC_IN filter does not spread
                // to other users of the same resource. The filter is applied only when
                // clearColorFilter is true.
                drawable = drawable.mutate()
                drawable.setColorFilter(tint, PorterDuff.Mode.SRC_IN)
            }

            return drawable
        }
    }
}
