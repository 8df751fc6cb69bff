/*
 * Fragment that hosts the Compose QR scanner screen and replaces itself with InviteCodeFragment.
 * onCreateView builds a ComposeView whose content gives the scanner two ClearGroupAction callbacks
 * and a CallbackLambda. showGroup puts an optional code into an arguments bundle and swaps an
 * InviteCodeFragment into fragmentContainer with custom animations.
 */
package app.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.ui2.UiComponents
import dialog.CallbackLambda
import invite.InviteCodeFragment
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R

class GroupFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FamilonetApplication.fromFragment(this).appComponent
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, so the
        // scanner UI is torn down with the fragment's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // Closing and "enter the code" both go to the code screen without a code; a scanned code
        // goes there with it.
        setContent {
            UiComponents.QrScannerScreen(
                ClearGroupAction(this@GroupFragment, 0),
                ClearGroupAction(this@GroupFragment, 1),
                { code -> CallbackLambda(this@GroupFragment, 15)(code) },
                currentComposer,
                0,
            )
        }
    }

    fun showGroup(groupCode: String?) {
        val bundle = Bundle()
        // A null code leaves the bundle empty, so InviteCodeFragment receives no group_code key.
        groupCode?.let { bundle.putString("group_code", it) }

        val fragment = InviteCodeFragment()
        fragment.arguments = bundle

        val manager = requireActivity().supportFragmentManager
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state; the transaction can then be lost on restore.
        manager.beginTransaction()
            .setCustomAnimations(R.anim.activity_in_animation, R.anim.activity_out_animation)
            .replace(R.id.fragmentContainer, fragment)
            .commitAllowingStateLoss()
    }
}
