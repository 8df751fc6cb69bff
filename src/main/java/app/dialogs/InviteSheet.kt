package app.dialogs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.circles.inviteCoroutine
import app.support.CommonUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import net.zalmevex.android.R
import net.zalmevex.backend.api.dto.InviteResponse
import result.Success

/**
 * The circle's invite sheet (the event list's add-member button): the backend creates the circle's
 * invitation code, which the sheet shows and shares as text. [isShowing] is true while a sheet is
 * up, so GroupActivity's zone-creation prompt waits for it.
 */
open class InviteSheet : BottomSheetDialogFragment() {
    /** Kept in the arguments, so a sheet the system recreates still knows its circle. */
    fun setGroupId(groupId: String?) {
        arguments = (arguments ?: Bundle()).apply { putString("group_id", groupId) }
    }

    fun show(activity: FragmentActivity) = show(activity.supportFragmentManager, "InviteSheet")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sheet_invite, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val codeView = view.findViewById<TextView>(R.id.invite_sheet_code)!!
        val shareButton = view.findViewById<Button>(R.id.invite_sheet_share)!!
        shareButton.isEnabled = false
        val circleId = arguments?.getString("group_id") ?: return
        val interactor = CommonUtils.getAppDependencies(requireContext()).circleInteractor()
        viewLifecycleOwner.lifecycleScope.launch {
            interactor.inviteCoroutine(circleId) { result ->
                if (result is Success) {
                    val invitation: InviteResponse = result.data
                    codeView.text = invitation.code
                    shareButton.isEnabled = true
                    shareButton.setOnClickListener { share(invitation) }
                } else {
                    codeView.setText(R.string.error_general)
                }
            }
        }
    }

    /** The code (and the invitation link, when the backend gives one) as plain text through a chooser. */
    private fun share(invitation: InviteResponse) {
        val text = getString(R.string.invite_sheet_share_text, invitation.code) +
            (invitation.link?.let { "\n$it" } ?: "")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(intent, getString(R.string.invite_invite_friends)))
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        isShowing = true
    }

    override fun onStop() {
        isShowing = false
        super.onStop()
    }

    companion object {
        @JvmField
        var isShowing = false
    }
}
