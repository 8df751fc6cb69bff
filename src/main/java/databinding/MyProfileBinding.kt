package databinding

import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.button.MaterialButton
import net.zalmevex.android.ui.ProfileCompletionProgressBar
import net.zalmevex.android.ui.profile.GenderSwitchButton
import net.zalmevex.android.ui.widget.imageview.RoundImageView

/** The view binding of activity_my_profile: the views the profile screen keeps. */
class MyProfileBinding(
    val root: CoordinatorLayout,
    val primaryActionText: TextView,
    val secondaryActionText: TextView,
    val btnDarkModeSystem: MaterialButton,
    val btnDarkModeNo: MaterialButton,
    val btnDarkModeYes: MaterialButton,
    val profileImage: RoundImageView,
    val layoutUserBirthDay: TextView,
    val layoutUserEmail: TextView,
    val divider: View,
    val layoutUserName: TextView,
    val btnGenderFemale: GenderSwitchButton,
    val btnGenderMale: GenderSwitchButton,
    val layoutProfileCompletionBar: ProfileCompletionProgressBar,
    val layoutProfileCompletionDescription: TextView,
)
