/*
 * Shows the idle-mode screen, whose button opens the battery settings under request code 12343.
 * When that request returns, onActivityResult closes the screen. Home, back and that result all
 * run through the overridden finish. finish passes a consistency check to listenWhenDone and picks
 * the exit animation from the extra that launchIdleMode sets. onCreate also saves in the
 * preferences that the battery-optimization screen was shown.
 */
package net.zalmevex.android.feature.idlemode

import actionbar.setTitleResource
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.activities.listeners.BaseActivity
import app.account2.ConsistencyRepository
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.persistance.PreferencesNew
import power.IdleModeController
import reactive.listenWhenDone
import permissions.checkConsistency
import actionbar.y

@TargetApi(Build.VERSION_CODES.M)
class IdleModeActivity : BaseActivity() {

    companion object {

        /**
         * Holds the exit animation type that finish reads: 0 plays the left-in/right-out slide, 1
         * plays the idle close pair, and any other value, including a missing extra read as -1,
         * keeps the default transition.
         */
        const val EXTRA_UI_ANIMATION_TYPE = "arg-ui-animation-type"
        /**
         * launchIdleMode always sends 1, so this slide pair is used only by callers that pass 0
         * themselves.
         */
        private val DEFAULT_ANIMATION_TYPE = 0

        @JvmStatic
        fun launchIdleMode(activity: Activity) {
            activity.startActivity(Intent(activity, IdleModeActivity::class.java)
                    .putExtra(EXTRA_UI_ANIMATION_TYPE, 1)
            )
            // This must directly follow startActivity to apply to that transition.
            activity.overridePendingTransition(R.anim.idle_open_enter_animation, R.anim.idle_open_exit_animation)
        }

        /** The idle-mode screen under the name the debug screen calls. */
        @JvmStatic
        fun start(activity: Activity) = launchIdleMode(activity)
    }

    lateinit var idleModeController: IdleModeController
    lateinit var consistencyInteractor: ConsistencyRepository
    lateinit var prefs: PreferencesNew

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FamilonetApplication.fromContext(this).component.run {
            idleModeDependencyProvider.get()
            idleModeController = idleModeControllerProvider.get()
            consistencyInteractor = consistencyRepository()
            prefs = preferencesProvider.get()
        }

        setContentView(R.layout.activity_idle_mode)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setTitleResource(R.string.idle_mode_title)
        supportActionBar?.y(R.drawable.ic_arrow_back_item)
        // Set to true on every creation, including recreation after a configuration change.
        prefs.batteryOptimizationWasShown = true

        findViewById<View>(R.id.idle_mode_open_settings).setOnClickListener {
            // The request code must match the one onActivityResult checks, or returning from
            // settings will not close this screen.
            idleModeController.openBatteryMinimizerSettings(12343)
        }
    }

    /**
     * super.finish runs first and the transition override comes after it, as Android expects. The
     * consistency check starts on every exit path.
     */
    override fun finish() {
        super.finish()
        listenWhenDone(consistencyInteractor.checkConsistency())

        // A null intent gives null, and a missing extra gives -1; neither matches a branch.
        val uiAnimationType = intent?.getIntExtra(EXTRA_UI_ANIMATION_TYPE, -1)

        if (uiAnimationType != null && uiAnimationType == DEFAULT_ANIMATION_TYPE) {
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
        } else if (uiAnimationType != null && uiAnimationType == 1) {
            overridePendingTransition(R.anim.idle_open_exit_animation, R.anim.idle_close_exit_animation)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result code closes the screen, so leaving the settings by back also finishes it.
        if (requestCode == 12343) {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Back calls finish directly instead of super, so it gets the same consistency check and exit
     * animation as home.
     */
    override fun onBackPressed() {
        finish()
    }

}
