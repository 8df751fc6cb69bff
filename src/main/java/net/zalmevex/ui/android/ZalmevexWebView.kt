/*
 * Wraps a WebView from an inflated layout and sets it up with a chrome client that is given this
 * wrapper and a URL-override client. JavaScript and DOM storage are turned on.
 */
package net.zalmevex.ui.android

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import webbinding.FamiloWebBinding
import widgets.ZalmevexWebChromeClient
import widgets.UrlOverrideWebViewClient
import net.zalmevex.android.R

@SuppressLint("SetJavaScriptEnabled")
open class ZalmevexWebView(
  context: Context,
  attrs: AttributeSet?
) : FrameLayout(context, attrs) {

  internal val binding: FamiloWebBinding

  init {
    inflate(context, R.layout.a_ui_layout_web_view, this)
    binding = FamiloWebBinding.bind(this)

    binding.webView.apply {
      // The chrome client is given the wrapper view rather than the inner WebView.
      webChromeClient = ZalmevexWebChromeClient(this@ZalmevexWebView)
      webViewClient = UrlOverrideWebViewClient()
      settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
      }
    }
  }
}
