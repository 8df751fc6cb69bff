/*
 * Shows a screen built with Compose inside a fragment where the user enters a group code to join a
 * family group, or opens a camera-based way to find one. onCreate builds an InviteViewModel from
 * the application's dependency component, and onViewCreated can start a join at once from a
 * "group_code" argument. InviteContent draws the screen from an InviteCodeState and reports every
 * user action as an InviteEvent through its onEvent callback; CodeInput and ErrorMessage are parts
 * of it. onCreate must run before anything touches viewModel, which the fragment lifecycle ensures
 * for onViewCreated.
 */
package invite

import android.Manifest
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import buttons.AppButtons
import errors.ApiError
import app.scan.GroupFragment
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import text.AnnotatedStringHelper
import theme.AppColors
import theme.LocalThemeColors
import utils.AppUtils

/**
 * The suppression covers the many literal sizes, paddings and colours in the composables below.
 */
@Suppress("MagicNumber")
class InviteCodeFragment : Fragment() {
    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: InviteViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each dependency is fetched with get() here and handed to a plain constructor, so every
        // new fragment instance, including one rebuilt after recreation, gets its own view model.
        val appComponent = FamilonetApplication.fromFragment(this).appComponent

        viewModel = InviteViewModel(
            remoteConfig = appComponent.remoteConfig.get(),
            analyticsDispatcher = appComponent.analyticsDispatcher.get(),
            preferencesNew = appComponent.preferencesNew.get(),
            analyticsService = appComponent.analyticsService.get(),
            familonet = appComponent.familonet.get(),
            deviceInfo = appComponent.deviceInfo.get(),
            userInteractor = appComponent.userInteractor.get(),
            dataStore = appComponent.dataStore.get(),
            billingManager = appComponent.billingManager.get(),
            uniqueIdManager = appComponent.uniqueIdManager.get()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed rather than
            // when the fragment is, so a recreated view starts a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Each new state from the view model recomposes the whole screen; the navigation events
            // are collected while it is shown.
            setContent {
                // The value built from this fragment and the number 1 is invoked directly as the
                // screen's content.
                JoinCircleContent(this@InviteCodeFragment, 1)()
            }
        }
    }

    /**
     * Handles the result for any request code, since requestCode is not inspected.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Android delivers empty results when the permission request was interrupted, so nothing
        // follows in that case.
        if (grantResults.isEmpty()) {
            return
        }

        // The camera permission is checked again through AppUtils instead of reading grantResults,
        // so the order of permissions in the request does not matter; if it is held and the host
        // activity is a PermissionOnboardingActivity, GroupFragment is shown, otherwise nothing
        // happens.
        if (!AppUtils.hasPermission(requireContext(), Manifest.permission.CAMERA)) {
            return
        }

        (getActivity() as? PermissionOnboardingActivity)?.showFragment(GroupFragment())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle or key does nothing; with a code present the join starts
        // without manual entry, and because this runs on every view creation, a recreated view
        // sends the join again.
        arguments?.getString("group_code")?.let { code ->
            viewModel.onEvent(InviteEvent.JoinGroupAction(code))
        }
    }

    @Composable
    @Suppress("LongMethod")
    fun CodeInput(
        code: String, onCodeChange: (String) -> Unit, error: ApiError?
    ) {
        // Remembered so the same requester stays attached to the field across recompositions.
        val focusRequester = remember { FocusRequester() }
        val keyboardController = LocalSoftwareKeyboardController.current

        // The field always shows the code in upper case, but the state keeps whatever case was
        // typed. A change only in case is not forwarded: with state "ab1", an edit to "AB1" is
        // dropped, while "AB1c" differs ignoring case and is sent as typed. The length is not
        // limited here.
        TextField(
            value = code.uppercase(),
            onValueChange = { newCode ->
                if (!newCode.equals(code, ignoreCase = true)) {
                    onCodeChange(newCode)
                }
            },
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth(1f)
                .focusRequester(focusRequester)
                .onFocusChanged {
                    // Shows the keyboard every time the field gains focus, not only on first
                    // entry.
                    if (it.isFocused) keyboardController?.show()
                },
            textStyle = MaterialTheme.typography.headlineLarge.copy(
                color = Color(0xFF1E1E1E), fontSize = 40.sp, fontWeight = FontWeight.Bold
            ),
            placeholder = {},
            isError = error != null,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters
            ),
            singleLine = true,
            colors = TextFieldDefaults.colors().copy(
                errorTextColor = AppColors.error,
                focusedContainerColor = AppColors.inputBackground,
                unfocusedContainerColor = AppColors.inputBackground,
                errorContainerColor = AppColors.inputBackground,
                focusedIndicatorColor = LocalThemeColors.current.indicator,
                unfocusedIndicatorColor = LocalThemeColors.current.indicator
            )
        )

        // Runs once when the field enters composition, after the focusRequester modifier is
        // attached; requesting focus before attachment throws IllegalStateException.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }

    @Composable
    fun ErrorMessage(error: ApiError?) {
        // With an error the mapped message is shown in the error colour; with none a styled hint
        // is shown instead.
        error?.let {
            // Server texts for an invalid code are replaced by the app's own message
            val invalidErrors = setOf(
                "invitation code is invalid", "code is not valid"
            )

            // Falls back to the generic default_error text when AppUtils yields no message for
            // this error.
            val errorCode = AppUtils.getErrorMessage(LocalContext.current, error)
                ?: stringResource(R.string.default_error)
            // The match is a case-insensitive substring test, so a server text such as "The
            // invitation code is invalid." becomes the app's invalid_code string, while any other
            // text is shown unchanged.
            val message =
                if (invalidErrors.any { errorCode.contains(it, ignoreCase = true) }) stringResource(R.string.invalid_code) else errorCode

            Text(
                text = message,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(16.dp),
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = AppColors.error, textAlign = TextAlign.Center
                ))
        } ?: run {
            val context = LocalContext.current
            // Remembered without keys, so the resource text is read once when this branch enters
            // composition and kept across recompositions.
            val howCanYouFindCode = remember {
                context.getText(R.string.invite_code_hint) as Spanned
            }

            // The styled resource is converted to an annotated string whose links take the theme's
            // onSurface colour.
            Text(
                text = AnnotatedStringHelper.toAnnotated(
                    howCanYouFindCode,
                    linkColor = SolidColor(MaterialTheme.colorScheme.onSurface)
                ),
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = 24.dp, vertical = 16.dp),
                style = MaterialTheme.typography.bodyLarge.copy(
                    textAlign = TextAlign.Center, color = Color(0xFF868686)
                )
            )
        }
    }

    @Composable
    @Suppress("LongMethod")
    fun InviteContent(state: InviteCodeState, onEvent: (InviteEvent) -> Unit) {
        // Holds no state of its own: everything shown comes from state and every action goes out
        // through onEvent.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
        ) {
            // The 4dp padding comes after clickable, so the whole 36dp square reacts to taps while
            // the arrow is drawn inset within it.
            Image(
                painter = painterResource(R.drawable.ic_back_arrow),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 12.dp, top = 48.dp)
                    .size(36.dp)
                    .align(Alignment.TopStart)
                    .clickable { onEvent(InviteEvent.ActionBack) }
                    .padding(4.dp),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(AppColors.iconTint)
            )

            Column(modifier = Modifier.fillMaxSize()) {
                Spacer(modifier = Modifier.height(64.dp))

                Text(
                    text = stringResource(R.string.connect_to_family),
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(24.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.SemiBold)
                )
                // The same errorMessage drives both the field's error styling and the text under
                // it, so they switch together.
                CodeInput(
                    code = state.code,
                    onCodeChange = { onEvent(InviteEvent.OnCodeChanged(it)) },
                    error = state.errorMessage,
                )
                ErrorMessage(state.errorMessage)

                Text(
                    text = stringResource(R.string.found_your_code),
                    modifier = Modifier.fillMaxWidth(1f),
                    color = AppColors.secondaryText,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium.copy(fontSize = 16.sp)
                )

                // The whole row, icon and text, is the tap target; the event carries request code
                // 0 and the view model decides what follows.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(horizontal = 24.dp, vertical = 16.dp)
                        .clickable { onEvent(InviteEvent.NavigateToCameraFeedEvent(requestCode = 0)) },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_events_placeholder),
                        contentDescription = null,
                        contentScale = ContentScale.Fit
                    )
                    Text(
                        text = stringResource(R.string.how_can_you_find_code),
                        modifier = Modifier.padding(start = 8.dp),
                        color = AppColors.linkText,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium.copy(fontSize = 16.sp))
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Enabled only at exactly six characters: "AB12C" leaves it disabled, "AB12CD"
                // enables it. The action is sent without a code, unlike the one in onViewCreated.
                AppButtons.primaryTextButton(
                    modifier = Modifier.fillMaxWidth(1f),
                    textString = stringResource(id = R.string.join_group),
                    enable = state.code.length == 6,
                    onClick = { onEvent(InviteEvent.JoinGroupAction()) },
                )

                Box(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(top = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // While loading, the spinner shares the centred box with the labeled button
                    // below.
                    if (state.isLoading) {
                        CircularProgressIndicator(modifier = Modifier.size(40.dp))
                    }
                    // Alpha 0 hides the button while loading but keeps its space, so the layout
                    // does not shift when loading starts or ends.
                    AppButtons.labeledButton(
                        modifier = Modifier.alpha(if (state.isLoading) 0f else 1f),
                        label = stringResource(R.string.back),
                        clickable = false,
                        onClick = { onEvent(InviteEvent.ActionBack) })
                }
            }
        }
    }
}
