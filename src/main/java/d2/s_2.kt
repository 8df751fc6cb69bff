package d2

import android.webkit.WebView
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface

/** The WebView provider factory's boundary: a provider per WebView and the statics. */
interface s_2 {
    fun createWebView(webView: WebView): WebViewProviderBoundaryInterface

    fun getStatics(): StaticsBoundaryInterface
}
