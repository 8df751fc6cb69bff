/*
 * Shows and hides the web view's progress bar as page load progress changes, and animates each
 * visibility change with a delayed transition on the web view.
 */
package widgets

import android.transition.TransitionManager
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import net.zalmevex.ui.android.ZalmevexWebView

class ZalmevexWebChromeClient(val zalmevexWebView: ZalmevexWebView) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        val zalmevexWebView: ZalmevexWebView = this.zalmevexWebView
        // At 100 the bar is hidden. Below 100 it is shown only while hidden, so repeated updates
        // skip the transition calls.
        if (newProgress == 100) {
            // Ending running transitions first means the new change starts from the current
            // layout. For example, progress 40 with the bar hidden shows it, 70 with the bar
            // visible does nothing, and 100 hides it.
            TransitionManager.endTransitions(zalmevexWebView)
            TransitionManager.beginDelayedTransition(zalmevexWebView, null)
            zalmevexWebView.binding.progressBar.setVisibility(View.GONE)
        } else if (newProgress < 100 && zalmevexWebView.binding.progressBar.getVisibility() == View.GONE) {
            TransitionManager.endTransitions(zalmevexWebView)
            TransitionManager.beginDelayedTransition(zalmevexWebView, null)
            zalmevexWebView.binding.progressBar.setVisibility(View.VISIBLE)
        }
    }
}
