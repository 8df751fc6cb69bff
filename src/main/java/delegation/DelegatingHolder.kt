package delegation

import app.adapter2.CallbackAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import android.webkit.WebView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.maps.model.LatLng
import d2.s_2
import delegation.g_2
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import l.u_2
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import q0.M0_2
import v4.k_2

/**
 * Each method casts delegate to the one type it needs, so calling a method that does not match the
 * constructor used throws ClassCastException.
 */
class DelegatingHolder : g_2, Y1.c_2, l.c_2, n7.c_2, n3.p_2, l3.f_2, s_2 {

    @JvmField
    var delegate: Any? = null

    constructor(oldValue: Any?) {
        this.delegate = oldValue
    }

    constructor(weakContext: FragmentActivity) {
        delegate = WeakReference<Context>(weakContext)
    }

    /**
     * 11 gives a SparseArray of capacity 10, 16 a static map URL builder ending in '?', and any
     * other value an AtomicInteger at zero.
     */
    constructor(mIndicatorColor: Int) {
        when (mIndicatorColor) {
            11 -> delegate = SparseArray<Any>(10)
            16 -> delegate = StringBuilder("http://maps.google.com/maps/api/staticmap?")
            else -> delegate = AtomicInteger()
        }
    }

    constructor()

    override fun a(): Boolean {
        val upNavView = delegate as u_2
        upNavView.z()
        val upNavDrawable = upNavView.w
        return if (upNavDrawable != null) {
            // True only when bit 4 is set in d(); without a drawable the result is false.
            upNavDrawable.d() and 4 != 0
        } else {
            false
        }
    }

    override fun b(drawerView: View): Boolean {
        val drawerLayout = delegate as DrawerLayout
        // A view rejected by n, or one for which i returns 2, is left as is and reported as not
        // handled.
        if (!androidx.drawerlayout.widget.DrawerLayout.n(drawerView)) {
            return false
        }

        if (drawerLayout.i(drawerView) == 2) {
            return false
        }

        drawerLayout.c(drawerView)
        return true
    }

    override fun c(page: View, position: Float) {
        page.setLayerType(View.LAYER_TYPE_NONE, null)

        val mPageIndex = page.tag as Int
        val pageWidth = page.width
        val pageWidthTimesPosition = pageWidth * position
        val absPosition = Math.abs(position)
        // Resting pages and pages at -1, 1 or beyond are not touched, so values set earlier stay
        // on them.
        if (position <= -1f || position >= 1f || position == 0f) {
            // Off-screen or resting page: nothing to move
        } else {
            val mCurrentPage = (delegate as CallbackAdapter).target.introViewPagerAdapter.getItem(mPageIndex)
            // Pages of type 3 get no transform.
            if (mCurrentPage.pageType == 3) {
                return
            }
            val mImageView = mCurrentPage.imageView ?: return
            val mTextTitle = mCurrentPage.textView ?: return
            // Offset grows with the square of position: width 1000 at position 0.5 moves the image
            // 500 left, lifts it 250 and sets its alpha to 0.75.
            val offset = pageWidthTimesPosition * absPosition
            mImageView.translationY = -Math.abs(offset)
            mImageView.translationX = pageWidthTimesPosition * -1
            mImageView.alpha = 1 - 0.5f * absPosition

            mTextTitle.translationX = offset
            mTextTitle.alpha = 1 - absPosition + absPosition
        }
    }

    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        val wvpfbi = (delegate as WebViewProviderFactoryBoundaryInterface)
        return Nf.b_2.f(
            WebViewProviderBoundaryInterface::class.java,
            wvpfbi.createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    override fun d(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun getStatics(): StaticsBoundaryInterface {
        val wvpfbi = (delegate as WebViewProviderFactoryBoundaryInterface)
        return Nf.b_2.f(
            StaticsBoundaryInterface::class.java,
            wvpfbi.statics
        ) as StaticsBoundaryInterface
    }

    fun appendMarker(markerStyle: String, latLng: LatLng) {
        ensureSeparator()
        // %7C is the URL-encoded '|' separator of the marker parameters
        (delegate as java.lang.StringBuilder)
            .append("markers=shadow:true%7Cicon:")
            .append(markerStyle)
            .append("%7C")
            .append(latLng.a)
            .append(',')
            .append(latLng.b)
    }

    fun ensureSeparator() {
        val builder = delegate as java.lang.StringBuilder
        // Adds '&' before every parameter except the first, which follows the '?' set in the
        // constructor.
        if (!builder.toString().endsWith("?"))
            builder.append('&')
    }

    fun getString(resId: Int): String {
        // The context is held weakly so the activity can be collected; after that an empty string
        // is returned.
        val context = (delegate as WeakReference<*>).get() as Context?
        return context?.getString(resId) ?: ""
    }

    override fun f(): Context {
        val upNavView = delegate as u_2
        return upNavView.w()
    }

    override fun g(d: Drawable?, contentDescRes: Int) {
        val upNavView = delegate as u_2
        upNavView.z()
        val upNavDrawable = upNavView.w
        if (upNavDrawable != null) {
            upNavDrawable.z(d)
            upNavDrawable.x(contentDescRes)
        }
    }

    override fun j(): Drawable? {
        val upNavView = delegate as u_2
        val mTempTypedArray =
            M0_2.q(upNavView.w(), null, intArrayOf(2130969101))
        val typedArrayWrapperResult = mTempTypedArray.h(0)
        mTempTypedArray.v()
        return typedArrayWrapperResult
    }

    override fun l(contentDescRes: Int) {
        val upNavView = delegate as u_2
        upNavView.z()
        val upNavDrawable = upNavView.w
        if (upNavDrawable != null) {
            upNavDrawable.x(0)
        }
    }

    fun setProducts(products: ArrayList<*>) {
        // Every product's b value except "play_pass_subs" must match; delegate is replaced only
        // after both checks pass.
        if (products.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypeSet: MutableSet<String> = HashSet()
        for (product in products as ArrayList<k_2>) {
            if ("play_pass_subs" != product.b) {
                productTypeSet.add(product.b)
            }
        }
        if (productTypeSet.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }

        delegate = zzco.zzk(products)
    }

    override fun onCancel() {
        val cancellationSignal = delegate as h3.p_2
        cancellationSignal.cancel()
    }

    override fun zza_4(): Any {
        // A null result becomes a NullPointerException instead of reaching callers.
        return (delegate as n7.c_2).zza_4()
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
