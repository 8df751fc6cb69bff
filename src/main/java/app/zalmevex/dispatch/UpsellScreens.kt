/*
 * Draws two upsell onboarding slides in Compose: a fact slide with one continue button, and a
 * product choice slide built from a BillingState. factScreen hands FactScreen to emit with the
 * caller's composer, so code that holds a Composer can show the fact slide. UpsellScreen keeps no
 * state of its own. It reads the products, the selection, the message and the loading flag from
 * its state, and it reports clicks through its callbacks. UpsellProductRow draws one product and
 * shows whether it is selected.
 */
package app.zalmevex.dispatch

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.onboarding.model.BillingState
import app.ui.UiUtils
import app.upsell.UpsellProduct
import net.zalmevex.android.R
import runtime.emit
import theme.AppColors

/** The upsell onboarding's fact slide (a line on what the app does), drawn in [composer]; onNext goes on. */
fun UiUtils.factScreen(onNext: () -> Unit, composer: Composer, flags: Int) {
    emit(composer) { FactScreen(onNext) }
}

@Composable
fun FactScreen(onNext: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.upsell_fact_title),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.upsell_fact_text),
            color = AppColors.secondaryText,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(32.dp))
        // The button fills the width and uses the accent colours, like the buy button on the
        // upsell slide.
        Button(
            onClick = onNext,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.Accent, contentColor = AppColors.OnAccent),
        ) {
            Text(stringResource(R.string.continue_button))
        }
    }
}

/**
 * The upsell slide: the products (the selected one outlined in the accent colour), the message
 * under them, buy (onContinue) and skip; a product click hands it to onSelect.
 */
@Composable
fun UpsellScreen(state: BillingState, onContinue: () -> Unit, onSkip: () -> Unit, onSelect: (Any?) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.upsell_all_features_title),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(16.dp))
        // Rows follow the order of state.products. A row is selected when its id equals the id of
        // state.product, so with no product selected no row is outlined.
        for (product in state.products) {
            // The lambda passes the product object itself to onSelect, which takes Any?.
            UpsellProductRow(product, product.id == state.product?.id) { onSelect(product) }
            Spacer(Modifier.height(8.dp))
        }
        // A message of 0 means there is no text to show. Any other value is read as a string
        // resource id.
        if (state.message != 0) {
            Text(text = stringResource(state.message), color = AppColors.secondaryText, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(24.dp))
        // Buying is enabled only while a product is selected and nothing is loading. For example,
        // with a product selected and isLoading true, the button stays disabled.
        Button(
            onClick = onContinue,
            enabled = state.product != null && !state.isLoading,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.Accent, contentColor = AppColors.OnAccent),
        ) {
            Text(stringResource(R.string.upsell_buy_button))
        }
        // Skip calls only onSkip and does not depend on the selection or the loading flag.
        TextButton(onClick = onSkip) {
            Text(stringResource(R.string.later), color = AppColors.linkText)
        }
    }
}

@Composable
private fun UpsellProductRow(product: UpsellProduct, selected: Boolean, onClick: () -> Unit) {
    OutlinedCard(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) AppColors.Accent else AppColors.secondaryText),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column {
                // A titleRes of 0 means the product has no title resource, so the row shows its
                // raw id instead.
                Text(text = if (product.titleRes != 0) stringResource(product.titleRes) else product.id)
                // The subtitle line appears only when subtitleRes is not null.
                product.subtitleRes?.let { Text(text = stringResource(it), color = AppColors.secondaryText) }
            }
            // SpaceBetween pushes the price label to the far end of the row, opposite the title
            // column.
            Text(text = product.priceLabel)
        }
    }
}
