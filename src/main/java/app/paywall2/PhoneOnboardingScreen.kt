/*
 * Renders the non-payers paywall from the view model's uiState and passes its one-off effects to
 * the fragment's callbacks. The screen state picks the step: ApiCall draws the phone entry and
 * PaywallViewState draws the plan chooser. Both steps only send PaywallEvent objects to
 * viewModel.handle and hold no paywall state of their own, so every visible change comes back
 * through uiState. Effects are collected in a separate LaunchedEffect, so a purchase, a close or a
 * picker request reaches the fragment without passing through the state.
 */
package app.paywall2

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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import net.zalmevex.android.R
import net.zalmevex.android.onboarding.paywall.nonpayers.ApiCall
import net.zalmevex.android.onboarding.paywall.nonpayers.ChooseCountry
import net.zalmevex.android.onboarding.paywall.nonpayers.ClosePaywall
import net.zalmevex.android.onboarding.paywall.nonpayers.InviteViewModel
import net.zalmevex.android.onboarding.paywall.nonpayers.OpenDashboard
import net.zalmevex.android.onboarding.paywall.nonpayers.PaywallState
import net.zalmevex.android.onboarding.paywall.nonpayers.PaywallViewState
import paywall.PlanType

/**
 * The non-payers paywall's screen: the phone step, then the welcome, basic and pro plans with the
 * buy button. The view model's effects go to the fragment's callbacks: the buy to
 * [onNextNonPayers] with the product id, the close to [onNextPayersPhoneRegistered], the country
 * and contact pickers to [onSelectCountry] and [onSelectContact], a plain close to [onNavPermission].
 */
@Composable
fun PhoneOnboardingScreenV2(
    viewModel: PaywallViewModel,
    onNextNonPayers: (String?) -> Unit,
    onNextPayersPhoneRegistered: () -> Unit,
    onNavPermission: () -> Unit,
    onSelectCountry: () -> Unit,
    onSelectContact: () -> Unit
) {
    // Each new uiState value recomposes the screen and can switch between the two steps.
    val uiState by viewModel.uiState.collectAsState()
    // Keyed on the view model, so collection starts once per view model and is cancelled when this
    // screen leaves composition; effects emitted while nothing is collecting are not handled here.
    LaunchedEffect(viewModel) {
        viewModel.eventFlow.collect { effect ->
            when (effect) {
                is LaunchBillingFlow -> onNextNonPayers(effect.productId)
                is OpenDashboard -> onNextPayersPhoneRegistered()
                // ChooseCountry, InviteViewModel and ClosePaywall are objects, so these branches
                // match by equality rather than by type.
                ChooseCountry -> onSelectCountry()
                InviteViewModel -> onSelectContact()
                ClosePaywall -> onNavPermission()
                // The plans are on screen already once the phone step is done
                else -> Unit
            }
        }
    }
    MaterialTheme {
        Surface(Modifier.fillMaxSize()) {
            // The step is read into a local val so that each branch gets it smart-cast to its own
            // type.
            when (val step = uiState.screenState) {
                is ApiCall -> PhoneStep(uiState, step, viewModel::handle)
                is PaywallViewState -> PlansStep(uiState, step, viewModel::handle)
            }
        }
    }
}

@Composable
private fun PhoneStep(uiState: PaywallState, step: ApiCall, onEvent: (PaywallEvent) -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Shows the chosen country's dial code as "+code" (for example "+49"); tapping it
            // sends ScreenEventE, which asks for the country chooser.
            TextButton(onClick = { onEvent(ScreenEventE) }) {
                Text("+" + uiState.selectedCountryState.phoneCode)
            }
            // The field shows enteredPhoneNumber, not its own text. Each edit goes out as
            // EnterPhone, so the field displays only what the view model stores back.
            OutlinedTextField(
                value = uiState.enteredPhoneNumber,
                onValueChange = { onEvent(EnterPhone(it)) },
                label = { Text(stringResource(R.string.paywall_phone_hint)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }
        // Enabled only while the phone step reports isValid, so ContinueClicked is never sent for
        // a number the view model has rejected.
        Button(onClick = { onEvent(ContinueClicked) }, enabled = step.isValid, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.continue_button))
        }
        OutlinedButton(onClick = { onEvent(SessionManager) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.paywall_pick_contact))
        }
        // Skipping sends TrackingFragment, the event the click list names as skipping the phone
        // step.
        TextButton(onClick = { onEvent(TrackingFragment) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.otp_skip))
        }
    }
}

@Composable
private fun PlansStep(uiState: PaywallState, plans: PaywallViewState, onEvent: (PaywallEvent) -> Unit) {
    val context = LocalContext.current
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Drawn before the loading check, so the paywall can be closed while the plans are still
        // loading.
        TextButton(onClick = { onEvent(ScreenEventC) }, modifier = Modifier.align(Alignment.End)) {
            Text(stringResource(R.string.paywall_action_no_thanks))
        }
        // While loading, returning from the Column leaves only the close button and the spinner;
        // no chips, options or buy button are drawn.
        if (plans.isLoading) {
            CircularProgressIndicator()
            return@Column
        }
        plans.currentPlanDialog?.let { Text(it, style = MaterialTheme.typography.titleMedium) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The Welcome and Pro chips send dedicated events (ScreenEventB, ScreenEventD), while
            // Basic sends SelectPlan(PlanType.Basic). Each chip's highlight follows selectedPlan
            // from the state.
            FilterChip(
                selected = plans.selectedPlan == PlanType.Welcome,
                onClick = { onEvent(ScreenEventB) },
                label = { Text(stringResource(R.string.plan_welcome)) }
            )
            // The Basic chip is drawn only when offersStandardPlan is true; otherwise only Welcome
            // and Pro can be chosen.
            if (plans.offersStandardPlan) {
                FilterChip(
                    selected = plans.selectedPlan == PlanType.Basic,
                    onClick = { onEvent(SelectPlan(PlanType.Basic)) },
                    label = { Text(stringResource(R.string.plan_basic)) }
                )
            }
            FilterChip(
                selected = plans.selectedPlan == PlanType.Pro,
                onClick = { onEvent(ScreenEventD) },
                label = { Text(stringResource(R.string.plan_pro)) }
            )
        }
        // The same plan states the view model buys from: Basic plan2, Welcome plan1, else plan3
        val plan = when (plans.selectedPlan) {
            PlanType.Basic -> plans.plan2State
            PlanType.Welcome -> plans.plan1State
            else -> plans.plan3State
        }
        // One row per subscription option of the chosen plan. Tapping the row or its radio button
        // sends the same SubscriptionSelected event with the option's product id.
        for (option in plan.subscriptionOptions) {
            Row(
                Modifier.fillMaxWidth().clickable { onEvent(SubscriptionSelected(option.productId)) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Checked when the option is the plan's preselectedProductId, so the selection
                // always mirrors the view model's state.
                RadioButton(
                    selected = option.productId == plan.preselectedProductId,
                    onClick = { onEvent(SubscriptionSelected(option.productId)) }
                )
                Column(Modifier.weight(1f)) {
                    // The saving is appended only when it is above zero. For example, a
                    // savePercentage of 20 adds "  -20%" after the title, while null or 0 adds
                    // nothing.
                    Text(option.title.resolve(context) + (option.savePercentage?.takeIf { it > 0 }?.let { "  -$it%" } ?: ""))
                    Text(option.originalPrice.resolve(context))
                    option.priceAfterDiscount?.let { Text(it.resolve(context)) }
                }
                Text(option.secondaryPriceValue.resolve(context))
            }
        }
        // Sends ScreenEventA. The purchase itself starts only when the view model answers with
        // LaunchBillingFlow, which reaches onNextNonPayers with the product id.
        Button(onClick = { onEvent(ScreenEventA) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.continue_button))
        }
        // The renewal note shows only when the state sets showAuthorizedText.
        if (uiState.showAuthorizedText) {
            Text(stringResource(R.string.billing_renews_note), style = MaterialTheme.typography.bodySmall)
        }
    }
}
