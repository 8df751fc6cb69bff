/*
 * Shows the location permission screen and records that it was shown. On first creation it adds
 * CriticalPermissionsFragment if foreground location is already granted, or FindMeFragment if not.
 * Permission results are relayed to the activity's attached fragments. locationPermissionGranted
 * is true between onStart and onStop.
 */
package net.zalmevex.android.feature.permissions

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import analytics2.AnalyticsDispatcher
import analytics2.Event
import app.activities.listeners.BaseActivity
import app.common.hasForegroundLocationPermission
import app.logging.Logger2
import app.feature2.FindMeFragment
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import permissions.CriticalPermissionsFragment

class LocationPermissionActivity : BaseActivity() {

    lateinit var analytic: AnalyticsDispatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = FamilonetApplication.from(this)
        analytic = application.appComponent.analyticsDispatcherProvider.get()

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's decor areas.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        setContentView(R.layout.a_location_permission)

        analytic.trackEvent(
            Event(
                name = "location_screen_shown",
                params = null
            )
        )

        // On recreation, savedInstanceState is non-null and the FragmentManager restores the
        // earlier fragment. Adding another one would stack a duplicate.
        if (savedInstanceState == null && hasForegroundLocationPermission(this)) {
            showFragment(CriticalPermissionsFragment())
        } else if (savedInstanceState == null) {
            showFragment(FindMeFragment())
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger2.debug("[FO] onRequestPermissionsResult: requestCode=$requestCode, permissions=${permissions.joinToString()}, grantResults=${grantResults.joinToString()}")
        val fragments = supportFragmentManager.fragments
        // supportFragmentManager.fragments lists only this manager's fragments, so child fragments
        // are not reached by this loop.
        for (f in fragments) {
            f.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag is true only while the activity is started.
        locationPermissionGranted = true
    }

    override fun onStop() {
        super.onStop()
        locationPermissionGranted = false
    }

    fun showFragment(f: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // The new fragment slides in from the right while the old one stays. A pop gets no
        // animation (0, 0).
        transaction.setCustomAnimations(R.anim.slide_enter_from_right, R.anim.stay, 0, 0)
        transaction.add(R.id.container, f)
        // commitAllowingStateLoss does not throw if state is already saved. The addition may then
        // be lost when the activity is restored.
        transaction.commitAllowingStateLoss()
    }

}
