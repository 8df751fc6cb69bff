/*
 * Draws the deletion confirmation page from the view model's state and reports taps back as
 * events. Each tap on the checkbox row sends ConfirmClicked, and the view model does the toggling.
 * The delete button sends DeleteClicked and is shown only while the state is confirmed and not
 * loading. The last paragraph picks its hint from isWebUser.
 */
package app.deleteaccount

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.isDarkTheme
import net.zalmevex.android.R

@Composable
fun DeleteAccountScreen(state: ImageState, onEvent: (Event) -> Unit) {
    val textColor = MaterialTheme.colorScheme.onBackground
    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(if (isDarkTheme()) AppColors.backgroundDark else AppColors.backgroundLight)
                .padding(padding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.img_delete_account),
                contentDescription = null,
                modifier = Modifier.padding(top = 24.dp),
            )
            Text(
                text = stringResource(R.string.delete_account_title),
                modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 24.dp, end = 24.dp),
                color = textColor,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                text = stringResource(R.string.delete_account_description),
                modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 8.dp),
                color = textColor,
                style = MaterialTheme.typography.bodyLarge,
            )
            InfoParagraph(R.string.delete_account_paragraph_first)
            InfoParagraph(R.string.delete_account_paragraph_second)
            // Web users and app users get different final hints, chosen by isWebUser, which the
            // view model reads once from preferences.
            InfoParagraph(
                if (state.isWebUser) R.string.delete_account_web_user_hint else R.string.delete_account_app_user_hint
            )
            // The Boolean passed in is ignored: every tap only sends ConfirmClicked, and the view
            // model flips isConfirmed. remember keeps one lambda until onEvent changes, and a
            // bound reference such as viewModel::handleEvent compares equal for the same receiver.
            val onSelect = remember(onEvent) { { _: Boolean -> onEvent(Event.ConfirmClicked) } }
            ToggleContent(state.isConfirmed, onSelect)
            // The weighted spacer takes all the leftover height, which pushes the button to the
            // bottom of the column.
            Spacer(Modifier.weight(1f))
            // The delete button is only offered once confirmed and while no deletion is running
            AnimatedVisibility(
                visible = state.isConfirmed && !state.isLoading,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Button(
                    onClick = { onEvent(Event.DeleteClicked) },
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                ) {
                    Text(stringResource(R.string.delete_account_button))
                }
            }
        }
    }
}

@Composable
fun InfoParagraph(@StringRes textRes: Int) {
    // No color is passed, so the paragraphs take the surrounding default content color instead of
    // the onBackground color used for the title and description.
    Text(
        text = stringResource(textRes),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 4.dp),
        style = MaterialTheme.typography.bodyMedium,
    )
}
