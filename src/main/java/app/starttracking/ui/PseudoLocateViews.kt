package app.starttracking.ui

import android.view.View
import android.widget.ProgressBar
import app.billing.BillingManager
import com.airbnb.lottie.LottieAnimationView
import net.zalmevex.android.R
import net.zalmevex.android.feature.starttracking.pseudolocating.PseudoUserLocateActivity
import result.Success

// The pseudo-locate screen's parts under the names its callbacks read: the step groups and the
// bottom sheet of its layout, its billing manager (tracker) and the phone number (userPhone).
internal val PseudoUserLocateActivity.completeGroup: View
    get() = findViewById(R.id.locate_complete_group)

internal val PseudoUserLocateActivity.horizontalProgressGroup: View
    get() = findViewById(R.id.locate_horizontal_progress_group)

internal val PseudoUserLocateActivity.horizontalProgress: ProgressBar
    get() = findViewById(R.id.locate_horizontal_progress)

internal val PseudoUserLocateActivity.fullscreenGroup: View
    get() = findViewById(R.id.locate_fullscreen_group)

internal val PseudoUserLocateActivity.bottomView: View
    get() = findViewById(R.id.locate_bottom_view)

internal val PseudoUserLocateActivity.congratsGroup: View
    get() = findViewById(R.id.locate_congrats_group)

internal val PseudoUserLocateActivity.billingRepository: BillingManager
    get() = tracker

internal val PseudoUserLocateActivity.phone: String
    get() = userPhone

internal val Success<*>.value: Any?
    get() = data

// Lottie's playAnimation under the name R8 gave it.
internal fun LottieAnimationView.e() = playAnimation()
