/*
 * Shows the SOS step of onboarding from an XML layout: three item views describing SOS features
 * with the first marked selected, an image, an Activate label and a Skip button. onCreate pulls
 * the flow repository, analytics and preferences from the application's component and records
 * ONBOARDING_SOS as the current flow state. onViewCreated fills in and wires the views. Activate
 * passes clicks to a ClickDispatcher built with this fragment and 7, and Skip pops the parent
 * fragment manager's back stack.
 */
package app.onboarding3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import analytics2.AnalyticsDispatcher
import app.location2.ClickDispatcher
import onboarding.ObFlowRepository
import onboarding.ObFlowState
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.onboarding.permission.FamioItemView
import net.zalmevex.android.persistance.PreferencesNew

internal class OnboardingSosFragment : Fragment() {

  lateinit var userFlowInterruption: ObFlowRepository

  lateinit var analytic: AnalyticsDispatcher
  lateinit var preferences: PreferencesNew

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val component = FamilonetApplication.get(this).component
    userFlowInterruption = component.obFlowRepositoryProvider.get()
    analytic = component.analyticsDispatcherProvider.get()
    preferences = component.preferencesNewProvider.get()
    // Runs on every onCreate, including recreation after a configuration change, so the repository
    // marks this step as current whenever the fragment is created.
    userFlowInterruption.setState(ObFlowState.ONBOARDING_SOS)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? = inflater.inflate(R.layout.fragment_onboarding_sos, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Each lookup ends in !!, so a layout missing one of these ids makes onViewCreated throw
    // NullPointerException rather than skip that view.
    val callSos = view.findViewById<FamioItemView>(R.id.fragment_onboarding_sos_call)!!
    callSos.setDescription(R.string.onboarding3_sos_first_description)
    val customMessage = view.findViewById<FamioItemView>(R.id.fragment_onboarding_sos_custom_message)!!
    customMessage.setDescription(R.string.onboarding3_sos_second_description)
    val contactsIS =view.findViewById<FamioItemView>(R.id.fragment_onboarding_sos_message)!!
    contactsIS.setDescription(R.string.onboarding3_sos_third_description)

    callSos.setSelectedItem(true)
    customMessage.setSelectedItem(false)
    contactsIS.setSelectedItem(false)

    val onboardingMessage = view.findViewById<AppCompatImageView>(R.id.fragment_onboarding_sos_onboarding)!!
    onboardingMessage.setImageResource(R.drawable.ic_onboarding_sos)

    val activateBtn = view.findViewById<TextView>(R.id.fragment_onboarding_sos_label)!!
    activateBtn.text = getString(R.string.activate)
    activateBtn.setOnClickListener(ClickDispatcher(this, 7))

    // Skip leaves this screen only through the back stack and does not change the flow state set
    // in onCreate.
    val skipSos = view.findViewById<Button>(R.id.fragment_onboarding_sos_skip)!!
    skipSos.setOnClickListener {
      parentFragmentManager.popBackStack()
    }
  }
}
