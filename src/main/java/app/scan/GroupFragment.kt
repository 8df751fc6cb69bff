package app.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import c1.l0_2
import c1.w0_2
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
    ): View = l0_2(requireContext()).apply {
        setViewCompositionStrategy(w0_2.b)
        setContent(y0.a_2(-1285183677, ModifierFactoryKt(this@GroupFragment, 1), true))
    }

    fun showGroup(groupCode: String?) {
        val bundle = Bundle()
        // A null code leaves the bundle empty, so InviteCodeFragment gets no "group_code"
        // argument.
        groupCode?.let { bundle.putString("group_code", it) }

        val fragment = InviteCodeFragment()
        fragment.arguments = bundle

        val manager = requireActivity().supportFragmentManager
        // commitAllowingStateLoss also commits after the activity saved its state; the replacement
        // is then lost if the activity is recreated.
        manager.beginTransaction()
            .setCustomAnimations(2130771980, 2130771981)
            .replace(R.id.container, fragment)
            .commitAllowingStateLoss()
    }
}
