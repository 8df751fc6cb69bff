/*
 * Renders the paywall screen from the view model's read-only state and redraws whenever that state
 * emits. The step inside the state picks which column is drawn: a phone step or a plans step.
 * Every button and field passes an action to the view model's onEvent. The one exception is the
 * country button, which goes to the fragment's onEffect instead. Neither step keeps state of its
 * own, so a selection, a typed number or a chosen tier shows only once the view model puts it back
 * into the state.
 */
package app.onboarding2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import net.zalmevex.android.R
import net.zalmevex.android.onboarding.paywall.other.without_links.SelectCountry

/**
 * The other-plans-without-links paywall's screen for [fragment]'s view model: the phone step
 * (country, number, contacts, skip) and then the plans by tier with the buy button. [kind] 1 is
 * the fragment's whole screen.
 */
fun ContactsPickerScreenLambda(fragment: ContactsPickerFragment, kind: Int): @Composable () -> Unit = {
    val viewModel = fragment.viewModel
    val uiState by viewModel.readonlyState.collectAsState()
    MaterialTheme {
        Surface(Modifier.fillMaxSize()) {
            // The when covers only EnterPhoneState and PaywallContent, so any other step draws
            // nothing inside the surface.
            when (val step = uiState.state) {
                is EnterPhoneState -> EnterPhoneStep(fragment, uiState, step, viewModel::onEvent)
                is PaywallContent -> PlansStep(uiState, step, viewModel::onEvent)
            }
        }
    }
}

@Composable
private fun EnterPhoneStep(
    fragment: ContactsPickerFragment,
    uiState: PaywallState,
    step: EnterPhoneState,
    onEvent: (EnterPhoneAction) -> Unit
) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The dial code opens the country chooser; its result comes back as request 10003
            TextButton(onClick = { fragment.onEffect(SelectCountry) }) {
                Text("+" + uiState.country.phoneCode)
            }
            // The field always shows uiState.phone. A keystroke that the view model does not copy
            // back into the state never appears on screen.
            OutlinedTextField(
                value = uiState.phone,
                onValueChange = { onEvent(PhoneNumberChanged(it)) },
                label = { Text(stringResource(R.string.paywall_phone_hint)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }
        // Continue stays disabled until the step's isCorrect flag holds, so an incomplete number
        // cannot be sent as PhoneSubmitted.
        Button(
            onClick = { onEvent(PhoneSubmitted) },
            enabled = step.isCorrect,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(stringResource(R.string.continue_button))
        }
        OutlinedButton(onClick = { onEvent(ContactPickRequested) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.paywall_pick_contact))
        }
        if (step.canSkip) {
            TextButton(onClick = { onEvent(SkipClicked) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.otp_skip))
            }
        }
        // This sends DismissClicked. The same label on the plans step sends CloseClicked instead,
        // so the two steps can be told apart.
        TextButton(onClick = { onEvent(DismissClicked) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.paywall_action_no_thanks))
        }
    }
}

@Composable
private fun PlansStep(uiState: PaywallState, content: PaywallContent, onEvent: (EnterPhoneAction) -> Unit) {
    val context = LocalContext.current
    // No tier chosen shows the pro plans, as the view model buys them then
    val group = if (content.tier == BillingProductTier.Basic) content.basicPlans else content.proPlans
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        TextButton(onClick = { onEvent(CloseClicked) }, modifier = Modifier.align(Alignment.End)) {
            Text(stringResource(R.string.paywall_action_no_thanks))
        }
        Text(content.subtitle, style = MaterialTheme.typography.titleMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The Basic chip is selected only for the Basic tier. The Pro chip below uses "not
            // Basic", so a null tier shows Pro as selected, matching the group chosen above.
            FilterChip(
                selected = content.tier == BillingProductTier.Basic,
                onClick = { onEvent(TierSelected(BillingProductTier.Basic)) },
                label = { Text(stringResource(R.string.plan_basic)) }
            )
            FilterChip(
                selected = content.tier != BillingProductTier.Basic,
                onClick = { onEvent(TierSelected(BillingProductTier.Pro)) },
                label = { Text(stringResource(R.string.plan_pro)) }
            )
        }
        for (plan in group.plans) {
            // The whole row and its radio button send the same PlanSelected id, so a tap anywhere
            // on the row picks the plan.
            Row(
                Modifier.fillMaxWidth().clickable { onEvent(PlanSelected(plan.productId)) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The radio button is on only for the plan whose id equals the group's preselected
                // id, so exactly one or none is marked.
                RadioButton(selected = plan.productId == group.preselected, onClick = { onEvent(PlanSelected(plan.productId)) })
                Column(Modifier.weight(1f)) {
                    // The discount suffix appears only for a positive value. For example, a
                    // discount of 20 adds "  -20%" after the type, and a discount of 0 or null
                    // adds nothing.
                    Text(plan.type.resolve(context) + (plan.discount?.takeIf { it > 0 }?.let { "  -$it%" } ?: ""))
                    Text(plan.upTextUnderSelector.resolve(context))
                    // The third line is drawn only when the plan has text under the selector.
                    plan.underTextUnderSelector?.let { Text(it.resolve(context)) }
                }
                Text(plan.textOnSelector.resolve(context))
            }
        }
        Button(onClick = { onEvent(ContinueClicked) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.paywall_action_start_trial))
        }
        // The other-plans button is offered only while no tier has been chosen. Once either chip
        // sets a tier, the button disappears.
        if (content.tier == null) {
            OutlinedButton(onClick = { onEvent(OtherPlansClicked) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.paywall_outlined_button))
            }
        }
        // The renewal note depends on the state's showAuthorizedText flag, not on the plan or tier
        // shown.
        if (uiState.showAuthorizedText) {
            Text(stringResource(R.string.billing_renews_note), style = MaterialTheme.typography.bodySmall)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = { onEvent(PolicyClicked) }) { Text(stringResource(R.string.privacy_policy)) }
            TextButton(onClick = { onEvent(TermsClicked) }) { Text(stringResource(R.string.btn_terms_and_conditions)) }
        }
    }
}
