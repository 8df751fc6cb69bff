package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.zalmevex.dispatch.DispatchingFunction
import net.zalmevex.android.R
import net.zalmevex.android.ui.CodeInputView

/** A screen that asks for an invite code; DispatchingFunction kind 28 joins the circle with its code. */
open class CodeInputFragment : Fragment() {
    lateinit var codeInputView: CodeInputView

    /** Shows this screen over the activity's content, with the given code (from a join link) filled in. */
    fun open(activity: FragmentActivity, code: String?) {
        arguments = Bundle().apply { putString("code", code) }
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, this, "CodeInputFragment")
            .addToBackStack(null)
            .commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_code_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        codeInputView = view.findViewById(R.id.code_input_view)!!
        arguments?.getString("code")?.let { codeInputView.setCode(it) }
        view.findViewById<View>(R.id.code_input_join)!!.setOnClickListener { DispatchingFunction(this, 28).invoke(null) }
    }
}
