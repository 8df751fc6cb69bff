/*
 * One holder plays many unrelated roles, chosen by what sits in delegate. Each role method casts
 * delegate to the type it needs, such as an AppCompatDelegate, DrawerLayout, StringBuilder or
 * CancellationSignal, so calling a method that does not match the stored object throws
 * ClassCastException. The constructors and setProducts decide what is stored. The static-map URL
 * methods need the builder made by the int constructor with 16.
 */
package delegation

import app.adapter2.CallbackAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import android.webkit.WebView
import android.os.CancellationSignal
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.TintTypedArray
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.maps.model.LatLng
import d2.s_2
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Provider
import net.zalmevex.android.intro.IntroductionActivity
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil

class DelegatingHolder : CancellationSignal.OnCancelListener, ViewPager.PageTransformer, ActionBarDrawerToggle.Delegate,
    Provider<Any>, AccessibilityViewCommand, Y1.c_2, s_2 {

    /** The held object; Java callers read it as the field value (the static map's URL builder). */
    @JvmField
    var value: Any? = null

    /**
     * delegate is an alias of value; reads and writes go to the same field.
     */
    var delegate: Any?
        get() = value
        set(held) {
            value = held
        }

    constructor(oldValue: Any?) {
        this.delegate = oldValue
    }

    /**
     * The activity is held weakly, so getString returns an empty string once it has been
     * collected.
     */
    constructor(weakContext: FragmentActivity) {
        delegate = WeakReference<Context>(weakContext)
    }

    /**
     * 11 stores a SparseArray of capacity 10, 16 a StringBuilder ending in '?', any other value a
     * new AtomicInteger at 0.
     */
    constructor(mIndicatorColor: Int) {
        when (mIndicatorColor) {
            11 -> delegate = SparseArray<Any>(10)
            16 -> delegate = StringBuilder("http://maps.google.com/maps/api/staticmap?")
            else -> delegate = AtomicInteger()
        }
    }

    /**
     * value stays null, so every role method fails on its cast until delegate is set.
     */
    constructor()

    override fun isNavigationVisible(): Boolean {
        val upNavView = delegate as AppCompatDelegate
        val upNavDrawable = upNavView.supportActionBar
        return if (upNavDrawable != null) {
            // True only when the home-as-up bit (4) is set; without an action bar the result is
            // false.
            upNavDrawable.displayOptions and 4 != 0
        } else {
            false
        }
    }

    override fun perform(drawerView: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val drawerLayout = delegate as DrawerLayout
        // A drawer that is not open, or one locked open (mode 2), is left as is and reported as not
        // handled.
        if (!drawerLayout.isDrawerOpen(drawerView)) {
            return false
        }

        if (drawerLayout.getDrawerLockMode(drawerView) == 2) {
            return false
        }

        drawerLayout.closeDrawer(drawerView)
        return true
    }

    override fun transformPage(page: View, position: Float) {
        page.setLayerType(View.LAYER_TYPE_NONE, null)

        // The page tag must be an Int index into the intro adapter; a missing or non-Int tag
        // throws.
        val mPageIndex = page.tag as Int
        val pageWidth = page.width
        val pageWidthTimesPosition = pageWidth * position
        val absPosition = Math.abs(position)
        // Example: width 1000 at position 0.5 gives image translationY -250, translationX -500 and
        // alpha 0.75, and title translationX 250 and alpha 0.5.
        if (position <= -1f || position >= 1f || position == 0f) {
            // Off-screen or resting page: nothing to move
        } else {
            val mCurrentPage = ((delegate as CallbackAdapter).target as IntroductionActivity).introViewPagerAdapter.getItem(mPageIndex)
            // An item whose position is 3 is not moved, and neither is one lacking a container or
            // title.
            if (mCurrentPage.position == 3) {
                return
            }
            val mImageView = mCurrentPage.container ?: return
            val mTextTitle = mCurrentPage.title ?: return
            val offset = pageWidthTimesPosition * absPosition
            mImageView.translationY = -Math.abs(offset)
            mImageView.translationX = pageWidthTimesPosition * -1
            mImageView.alpha = 1 - 0.5f * absPosition

            mTextTitle.translationX = offset
            mTextTitle.alpha = 1 - absPosition
        }
    }

    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        val wvpfbi = (delegate as WebViewProviderFactoryBoundaryInterface)
        // The factory's raw object is wrapped into the support-library interface through the
        // reflection helper.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            wvpfbi.createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    override fun d(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun getStatics(): StaticsBoundaryInterface {
        val wvpfbi = (delegate as WebViewProviderFactoryBoundaryInterface)
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            wvpfbi.statics
        ) as StaticsBoundaryInterface
    }

    /**
     * Example: style "red" at 52.5, 13.4 appends markers=shadow:true%7Cicon:red%7C52.5,13.4, after
     * an '&' unless the URL still ends in '?'.
     */
    fun appendMarker(markerStyle: String, latLng: LatLng) {
        ensureSeparator()
        // %7C is the URL-encoded '|' separator of the marker parameters
        (delegate as java.lang.StringBuilder)
            .append("markers=shadow:true%7Cicon:")
            .append(markerStyle)
            .append("%7C")
            .append(latLng.latitude)
            .append(',')
            .append(latLng.longitude)
    }

    /** ensureSeparator under the name the event row's static map uses. */
    fun appendSeparator() = ensureSeparator()

    /** appendMarker under the name the event row's static map uses. */
    fun addMarker(markerStyle: String, latLng: LatLng) = appendMarker(markerStyle, latLng)

    /**
     * The first parameter right after '?' gets no '&'; each later one is separated by '&'.
     */
    fun ensureSeparator() {
        val builder = delegate as java.lang.StringBuilder
        if (!builder.toString().endsWith("?"))
            builder.append('&')
    }

    fun getString(resId: Int): String {
        val context = (delegate as WeakReference<*>).get() as Context?
        return context?.getString(resId) ?: ""
    }

    override fun getActionBarThemedContext(): Context {
        val upNavView = delegate as AppCompatDelegate
        // Throws on !! when there is no support action bar, while the setters below then do
        // nothing.
        return upNavView.supportActionBar!!.themedContext
    }

    override fun setActionBarUpIndicator(d: Drawable?, contentDescRes: Int) {
        val upNavView = delegate as AppCompatDelegate
        val upNavDrawable = upNavView.supportActionBar
        if (upNavDrawable != null) {
            upNavDrawable.setHomeAsUpIndicator(d)
            upNavDrawable.setHomeActionContentDescription(contentDescRes)
        }
    }

    @android.annotation.SuppressLint("RestrictedApi")
    override fun getThemeUpIndicator(): Drawable? {
        // The single attribute is read at index 0, and the array is recycled before the drawable
        // is returned.
        val mTempTypedArray =
            TintTypedArray.obtainStyledAttributes(getActionBarThemedContext(), null, intArrayOf(2130969101))
        val typedArrayWrapperResult = mTempTypedArray.getDrawable(0)
        mTempTypedArray.recycle()
        return typedArrayWrapperResult
    }

    override fun setActionBarDescription(contentDescRes: Int) {
        val upNavView = delegate as AppCompatDelegate
        val upNavDrawable = upNavView.supportActionBar
        if (upNavDrawable != null) {
            upNavDrawable.setHomeActionContentDescription(contentDescRes)
        }
    }

    /**
     * Rejects an empty list and any list mixing product types. play_pass_subs entries are not
     * counted, so two entries of one type plus a play_pass_subs entry pass, while two different
     * types throw.
     */
    fun setProducts(products: ArrayList<*>) {
        if (products.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypeSet: MutableSet<String> = HashSet()
        for (product in products as ArrayList<QueryProductDetailsParams.Product>) {
            if ("play_pass_subs" != product.zzb()) {
                productTypeSet.add(product.zzb())
            }
        }
        if (productTypeSet.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }

        // Whatever zzco.zzk returns for the list replaces the held value.
        delegate = zzco.zzk(products)
    }

    override fun onCancel() {
        val cancellationSignal = delegate as CancellationSignal
        cancellationSignal.cancel()
    }

    /**
     * A null from the wrapped provider becomes a NullPointerException with this message.
     */
    override fun get(): Any {
        return (delegate as Provider<*>).get()
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
