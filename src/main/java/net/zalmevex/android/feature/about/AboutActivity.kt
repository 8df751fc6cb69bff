/*
 * Builds the About screen by filling an AboutDialogBuilder and moving its view into this
 * activity's container. onCreate sets up the toolbar and adds a styled group header TextView to
 * the builder's provider list. It then registers three list items that each open WebActivity with
 * a different DataPolicyType, and copies the builder's image and description into the builder's
 * own view before attaching it. Any finish, including the toolbar home button, plays the slide-out
 * animation.
 */
package net.zalmevex.android.feature.about

import aboutview.AboutDialogBuilder
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import app.activities.listeners.BaseActivity
import extensions.setTitleRes
import actionbar.y
import items.ListItem
import app.about.ui.DataPolicyType
import net.zalmevex.android.R
import theme.ThemeUtils
import views.ViewUtils

class AboutActivity : BaseActivity() {
    /**
     * LazyThreadSafetyMode.NONE skips locking; both lookups are only used from onCreate on the
     * main thread, after setContentView, since before it findViewById would find nothing.
     */
    private val toolbarLazy by lazy(LazyThreadSafetyMode.NONE) { findViewById<Toolbar>(R.id.toolbar) }
    private val rootLazy by lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewGroup>(R.id.container) }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        val toolbar = toolbarLazy
        setSupportActionBar(toolbar)
        supportActionBar?.setTitleRes(R.string.header_about)
        supportActionBar?.y(R.drawable.ic_arrow_back_white_)

        val aboutBuilder = AboutDialogBuilder(this, ThemeUtils.isDarkMode(this))
        // A single space is not empty, so the isEmpty check further down passes and the
        // description view receives that space.
        aboutBuilder.description = " "
        aboutBuilder.imageRes = R.mipmap.ic_launcher

        val groupTitle = getString(R.string.support_app)
        // The cast throws ClassCastException if the builder's context is not a
        // ContextThemeWrapper; this themed context is what later resolves the header's text
        // appearance and padding.
        val themedContext = aboutBuilder.context as ContextThemeWrapper
        val groupView = TextView(themedContext)
        groupView.text = groupTitle
        var textAppearance = 2131952820
        // Starts from a fixed fallback style; the theme's aboutGroupTextAppearance attribute
        // replaces it when it resolves, and a NotFoundException leaves the fallback in place.
        try {
            textAppearance = ViewUtils.resolveAttribute(themedContext, R.attr.aboutGroupTextAppearance).resourceId
        } catch (e: Resources.NotFoundException) {
            // keep the default text appearance
        }
        groupView.setTextAppearance(textAppearance)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val padding = themedContext.resources.getDimensionPixelSize(2131165267)
        groupView.setPadding(padding, padding, padding, padding)
        groupView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        params.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        groupView.layoutParams = params

        val root = aboutBuilder.view as View
        // The !! throws if the builder's view has no about_providers layout, so placing the header
        // depends on that id existing.
        root.findViewById<LinearLayout>(R.id.about_providers)!!.addView(groupView)

        val privacyItem = ListItem(28, false)
        privacyItem.title = getString(R.string.btn_privacy_policy)
        privacyItem.onClickListener = View.OnClickListener {
            // All three items send the same "link_key" extra that WebActivity reads back; only the
            // DataPolicyType value differs.
            startActivity(Intent(this, WebActivity::class.java).putExtra("link_key", DataPolicyType.Privacy))
        }
        aboutBuilder.addItem(privacyItem)

        val termsItem = ListItem(28, false)
        termsItem.title = getString(R.string.btn_terms_and_conditions)
        termsItem.onClickListener = View.OnClickListener {
            startActivity(Intent(this, WebActivity::class.java).putExtra("link_key", DataPolicyType.Terms))
        }
        aboutBuilder.addItem(termsItem)

        val licensesItem = ListItem(28, false)
        licensesItem.title = getString(R.string.btn_licences)
        licensesItem.onClickListener = View.OnClickListener {
            startActivity(Intent(this, WebActivity::class.java).putExtra("link_key", DataPolicyType.Licenses))
        }
        aboutBuilder.addItem(licensesItem)

        val descriptionView = root.findViewById<TextView>(R.id.description)!!
        val imageView = root.findViewById<ImageView>(R.id.image)!!
        val imageRes = aboutBuilder.imageRes
        // A non-positive image resource is skipped, so the image view keeps whatever the layout
        // gives it.
        if (imageRes > 0) {
            imageView.setImageResource(imageRes)
        }
        if (!TextUtils.isEmpty(aboutBuilder.description as String?)) {
            descriptionView.text = aboutBuilder.description as String?
        }

        // The builder's view is added only after every item and field is set, into the container
        // that is looked up lazily.
        rootLazy.addView(root)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The toolbar's home arrow finishes the activity, which also runs the slide transition
            // in finish.
            android.R.id.home -> {
                finish()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
