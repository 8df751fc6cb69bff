/*
 * Binds the web-view layout's root to typed references of its progress bar and web view, which
 * bind looks up once by id.
 */
package webbinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBindings;
import net.zalmevex.android.R;

/** The view binding of a_ui_layout_web_view (the web view and its page-load progress bar). */
public final class FamiloWebBinding {
    public final FrameLayout rootView;
    public final ProgressBar progressBar;
    public final WebView webView;

    private FamiloWebBinding(FrameLayout rootView, ProgressBar progressBar, WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    public static FamiloWebBinding bind(View rootView) {
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
        WebView webView = ViewBindings.findChildViewById(rootView, R.id.webView);
        // Both children are required; if one is missing, the error names its resource id, and if
        // both are missing it names the progress bar's.
        if (progressBar == null || webView == null) {
            int id = progressBar == null ? R.id.progress_bar : R.id.webView;
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The root given to bind must be a FrameLayout, or this cast throws ClassCastException.
        return new FamiloWebBinding((FrameLayout) rootView, progressBar, webView);
    }
}
