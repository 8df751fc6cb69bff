package app.dialogs

import androidx.fragment.app.Fragment
import net.zalmevex.android.ui.CodeInputView

/** A screen that asks for an invite code; DispatchingFunction kind 28 joins the circle with its code. */
open class CodeInputFragment : Fragment() {
    lateinit var codeInputView: CodeInputView
}
