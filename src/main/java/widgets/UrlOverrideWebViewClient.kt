/*
 * Sends mailto: links to an external activity and loads every other URL in the same WebView. Both
 * paths return true, so the WebView never loads a URL itself.
 */
package widgets

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import app.logging.Logger2
import java.net.URISyntaxException

class UrlOverrideWebViewClient() : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, str: String?): Boolean {

        Logger2.debug("shouldOverrideUrlLoading url = $str")
        // A null URL fails here through !!.
        if (str!!.startsWith("mailto:")) {
            var intent: Intent? = null
            try {
                // On a syntax error the intent stays null, nothing is started, and true is still
                // returned.
                intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME)
            } catch (e: URISyntaxException) {

                Log.e("ZalmevexWebView", e.message!!)
            }
            if (intent != null) {
                try {
                    // A device with no mail handler only produces a log entry.
                    view.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Log.e("ZalmevexWebView", "No activity found for mailto link", e)
                }
            }
            return true
        }
        // Because true is returned, this explicit loadUrl is what loads non-mailto pages.
        view.loadUrl(str)
        return true
    }
}
