/*
 * Shows the vendor battery-optimization screen: a toolbar, two buttons with their own click
 * listeners, and an up action that closes the screen. onCreate inflates the layout and checks each
 * required view in order, building BatteryOptimizationBinding only when all are present. When the
 * request coded 45341 returns, a two-button dialog is shown. Every finish, including the one from
 * the up action, plays the stay and right_out transition.
 */
package net.zalmevex.android.feature.vendor

import app.location.playservices.ActionDispatcher
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.activities.listeners.BaseActivity
import bindings.BatteryOptimizationBinding
import app.core2.CameraFactory
import app.account2.ConsistencyRepository
import dialogs.DialogUtils
import delegation.DelegatingHolder
import listeners.VendorClickListener
import actionbar.y
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.PreferencesNew

class VendorBatteryOptimizationActivity : BaseActivity() {

  lateinit var binding: BatteryOptimizationBinding
  lateinit var preferences: PreferencesNew
  lateinit var consistencyInteractor: ConsistencyRepository

  /**
   * Overriding finish rather than onBackPressed applies the transition to every way this screen
   * closes.
   */
  override fun finish() {
    super.finish()
    overridePendingTransition(net.zalmevex.android.R.anim.stay, net.zalmevex.android.R.anim.right_out)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Only this request code opens the dialog. resultCode and data are not read, so the dialog
    // appears whatever the user did on the returning screen.
    if (requestCode == VENDOR_BATTERY_OPTIMIZATION_RESULT_CODE) {

      val title = getString(2131887225)
      val message = getString(2131887226)
      val positiveButton = getString(2131887228)
      val negativeButton = getString(2131887227)

      DialogUtils.showDialog(
          this, title, message,
          positiveButton, negativeButton,

          listener = ActionDispatcher(this, 4)
      )
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val appComponent = FamilonetApplication.fromContext(this).appComponent

    preferences = appComponent.preferencesNewProvider.get() as PreferencesNew
    consistencyInteractor = appComponent.getUserRepository()

    // Binds the layout's views; reports the first required view that is missing.
    val view = layoutInflater.inflate(
        2131558456,
        null,
        false
    )
    // missingId is updated before each lookup, so when a lookup fails it holds the id of the view
    // that was missing. For example, if both buttons are found but the text view is not, the code
    // falls through to the throw with the text view's id.
    var missingId = 2131362067
    val firstButton = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362067) as Button?
    if (firstButton != null) {
      missingId = 2131362209
      val secondButton = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362209) as Button?
      if (secondButton != null) {
        missingId = 2131362291
        // The text view and image view are only checked for presence; the binding does not keep
        // them.
        if (androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362291) as TextView? != null) {
          missingId = 2131362427
          if (androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362427) as ImageView? != null) {
            missingId = 2131363033
            val toolbarView = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131363033)
            if (toolbarView != null) {
              // The toolbar is wrapped in a DelegatingHolder, which is unwrapped again when it is
              // set as the support action bar.
              val toolbarBinding = DelegatingHolder(toolbarView as Toolbar)
              // A layout root that is not a LinearLayout fails here with ClassCastException, not
              // with the missing-view message.
              val layout = view as LinearLayout
              binding = BatteryOptimizationBinding(layout, firstButton, secondButton, toolbarBinding)

              setContentView(layout)

              setSupportActionBar((binding.toolbarBinding as DelegatingHolder).target as Toolbar)
              supportActionBar?.let {
                CameraFactory.setTitle(it, 2131887225)
              }
              supportActionBar?.y(2131231144)

              (binding.primaryButton as Button)
                  .setOnClickListener(VendorClickListener(this, 0))

              (binding.secondaryButton as Button)
                  .setOnClickListener(VendorClickListener(this, 1))
              // Returning here is what skips the missing-view exception below.
              return
            }
          }
        }
      }
    }
    // getResourceName turns the id into its resource name for the message. The exception then
    // aborts onCreate and the activity never shows.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The toolbar's up button arrives as android.R.id.home, and finish also plays the exit
    // transition set above.
    if (item.itemId == android.R.id.home) {
      finish()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  companion object {
    private const val VENDOR_BATTERY_OPTIMIZATION_RESULT_CODE = 45341

    /** The launch flags the circle list's battery item reads before it starts this screen (none). */
    const val DEFAULT_VALUE = 0
  }
}
