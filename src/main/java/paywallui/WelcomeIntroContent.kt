/*
 * Draws the new welcome intro as one column and routes each tap to the view model through a
 * WelcomeEventAction that pairs the shared FunctionInvoker with a code. The codes are 0 privacy, 1
 * terms, 2 continue, 3 sign-in and 4 join. The overload that takes a Composer emits the composable
 * form with the same three arguments.
 */
package paywallui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.continuation.FunctionInvoker
import app.maps.PrimaryButton
import net.zalmevex.android.R
import onboarding2.WelcomeEventAction

/**
 * The new welcome intro: its title and start button; for a user who is not a web user
 * ([enabled] false) the sign-in link, and the join link when [visible]; the policy links below.
 */
@Composable
fun paywallContent(enabled: Boolean, visible: Boolean, onEvent: FunctionInvoker) {
    // Arrangement.Bottom stacks the title, buttons and links at the bottom of the full-screen,
    // surface-coloured area.
    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).padding(24.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.fullscreen_info_text),
            modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
        )
        // Code 2 is passed for the start button whatever the flags are, so this button always
        // shows.
        PrimaryButton(Modifier.fillMaxWidth(), stringResource(R.string.continue_button), onClick = WelcomeEventAction(onEvent, 2))
        // enabled carries the web-user flag, and true hides both links below; with enabled=false
        // and visible=false, only sign-in shows.
        if (!enabled) {
            TextButton(onClick = WelcomeEventAction(onEvent, 3)) { Text(stringResource(R.string.welcome_sign_in)) }
            if (visible) {
                TextButton(onClick = WelcomeEventAction(onEvent, 4)) { Text(stringResource(R.string.join_group)) }
            }
        }
        // The policy links show in one row under every combination of flags.
        Row {
            TextButton(onClick = WelcomeEventAction(onEvent, 0)) { Text(stringResource(R.string.onboarding_email_privacy)) }
            TextButton(onClick = WelcomeEventAction(onEvent, 1)) { Text(stringResource(R.string.onboarding_email_terms)) }
        }
    }
}

/** The lowered form of [paywallContent]: drawn in [composer]. */
@JvmName("paywallContentIn")
fun paywallContent(enabled: Boolean, visible: Boolean, onEvent: FunctionInvoker, composer: androidx.compose.runtime.Composer, changed: Int) {
    // Draws through composition.emit with the given composer and passes the three arguments on as
    // they are.
    composition.emit(composer) { paywallContent(enabled, visible, onEvent) }
}
