/*
 * Shows one policy page in a web view. onCreate reads a DataPolicyType from the "link_key" extra,
 * uses its title for the toolbar and loads its url. A missing or wrongly typed extra is logged and
 * the activity closes. Back first walks the web view's history and leaves the activity only when
 * there is nothing to go back to.
 */
package net.zalmevex.android.feature.about

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.activities.listeners.BaseActivity
import extensions.setTitleRes
import actionbar.y
import app.about.ui.DataPolicyType
import app.logging.Logger2
import net.zalmevex.android.R
import net.zalmevex.ui.android.ZalmevexWebView

class WebActivity : BaseActivity() {

    /**
     * Assigned in onCreate only after a valid link was read.
     */
    lateinit var webView: ZalmevexWebView

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onBackPressed() {
        val binding = webView.binding
        // canGoBack is true once the user has followed a link inside the page, so back returns to
        // the previous page rather than closing.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            // Let the system handle the back button
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        val toolbar = findViewById<Toolbar>(R.id.activity_web_toolbar)
        setSupportActionBar(toolbar)

        // as? yields null both when the extra is absent and when it holds another Serializable,
        // and both cases take the error path.
        val link = intent.getSerializableExtra("link_key") as? DataPolicyType
        if (link != null) {
            supportActionBar?.setTitleRes(link.title)
        } else {
            Logger2.error("WebActivity started without ARG_LINK_KEY or link was not of type Link")
            finish()

            // Returning stops setup, so no URL is loaded for a bad extra.
            return
        }

        supportActionBar?.y(R.drawable.ic_arrow_back_white_)

        webView = findViewById(R.id.activity_web_webview)
        val url = link.url
        webView.binding.webView.loadUrl(url)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
