/*
 * Shows the upsell onboarding step full screen. It records ObFlowState.UPSEll_OB_SCREEN in the
 * flow repository, draws the window without layout limits under a light status bar, and slides
 * OnboardingFragment in from the bottom. Back presses are ignored, so this screen must be left
 * some other way.
 */
package net.zalmevex.android.onboarding.upsell

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import app.activities.listeners.BaseActivity
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import onboarding.ObFlowRepository
import onboarding.ObFlowState
import app.zalmevex.dispatch.OnboardingFragment
import android.view.WindowManager

class UpsellOnboardingActivity : BaseActivity() {

    lateinit var obFlowInterruptionRepository: ObFlowRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        obFlowInterruptionRepository =
            FamilonetApplication.fromContext(this).appComponent.obFlowRepositoryProvider.get()

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, so content can sit
        // behind the status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        setContentView(R.layout.onboarding_upsell_activity)

        obFlowInterruptionRepository.setState(ObFlowState.UPSEll_OB_SCREEN)

        setLightStatusBar()

        with(supportFragmentManager.beginTransaction()) {
            setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top, 0, 0)
            replace(R.id.container, OnboardingFragment())
            // Allowing state loss lets the commit go through even after state was saved; the
            // container is replaced on every onCreate, including after recreation.
            commitAllowingStateLoss()
        }
    }

    @Suppress("DEPRECATION")
    private fun setLightStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun onBackPressed() {
        // do nothing
    }
}
