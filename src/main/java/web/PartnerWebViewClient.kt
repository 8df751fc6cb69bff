package web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import net.zalmevex.android.partnersection.PartnerSectionActivity

/**
 * The partner page's client: the loading indicator while a page loads, the retry overlay when the
 * page can't be loaded, and links to other hosts in the browser.
 */
class PartnerWebViewClient(
    private val activity: PartnerSectionActivity,
    private val partnerPageUri: Uri,
) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        activity.progressBar.visibility = View.VISIBLE
        activity.overlayView.visibility = View.GONE
    }

    override fun onPageFinished(view: WebView, url: String?) {
        activity.progressBar.visibility = View.GONE
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            activity.progressBar.visibility = View.GONE
            activity.overlayView.visibility = View.VISIBLE
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (request.url.host == partnerPageUri.host) {
            return false
        }
        activity.startActivity(Intent(Intent.ACTION_VIEW, request.url))
        return true
    }
}
