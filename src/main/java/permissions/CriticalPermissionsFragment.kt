package permissions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import app.account2.ConsistencyInteractor
import app.logging.Logger2
import app.maps.PrimaryButton
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.persistance.PreferencesNew
import theme.AppColors

/**
 * Screen that lists what is still missing: critical permissions and pending setup. It closes its
 * activity once both are resolved.
 */
class CriticalPermissionsFragment : Fragment() {
    lateinit var preferences: PreferencesNew
    lateinit var consistencyInteractor: ConsistencyInteractor
    lateinit var mainScheduler: Scheduler
    lateinit var ioScheduler: Scheduler

    /**
     * Counter whose value only matters when it changes. Bumping it makes the screen read
     * permission and setup state again.
     */
    val refreshTrigger = mutableIntStateOf(0)
    val disposables = Ta.b_2()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.debug("[FO] CriticalPermissionsFragment onActivityResult requestCode: $requestCode, resultCode: $resultCode")
        // Only request code 2 is handled. Other results leave the screen unchanged.
        if (requestCode == 2) {
            // The counter is bumped before the finish check, so the screen also refreshes when it
            // stays open.
            refreshTrigger.intValue += 1
            val hasCriticalPermissions = PermissionChecks.hasCriticalPermissions(requireContext())
            val hasPendingSetup = PermissionChecks.hasPendingSetup(requireContext())
            // The activity finishes only when permissions are held and no setup is pending.
            // Otherwise the remaining sections stay visible.
            if (hasCriticalPermissions && !hasPendingSetup) {
                finishWithResult()
            }
        }
    }

    /**
     * Every lateinit field is set here, so it is ready before onCreateView or observeConsistency
     * uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = FamilonetApplication.fromFragment(this).appComponent
        preferences = component.preferencesProvider.get()
        consistencyInteractor = component.consistencyInteractor()
        mainScheduler = AndroidSchedulers.mainThread()
        ioScheduler = Schedulers.io()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val composeView = ComposeView(context)
        composeView.setContent {
            permissionsScreen(
                refreshTrigger.intValue,
                onBackClick = { finishWithResult() },
                onSetupClick = { openSettings() },
                onPermissionStateChanged = { observeConsistency() },
            )
        }
        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Work added to disposables is tied to the view's lifetime, not the fragment's.
        disposables.f()
    }

    override fun onResume() {
        super.onResume()
        // Permissions can change in system settings while the screen is paused, so returning to it
        // forces a re-read.
        refreshTrigger.intValue += 1
    }

    /**
     * Draws the screen for the current refreshTrigger. The sections shown depend only on the two
     * states read for it.
     */
    @Composable
    fun permissionsScreen(
        refreshTrigger: Int,
        onBackClick: () -> Unit,
        onSetupClick: () -> Unit,
        onPermissionStateChanged: () -> Unit,
    ) {
        Logger2.debug("[FO] CriticalPermissionsScreen recomposed with refreshTrigger: $refreshTrigger")
        val context = LocalContext.current

        // Permission states are re-read whenever the refresh trigger changes
        val hasCriticalPermissions = remember(refreshTrigger) { PermissionChecks.hasCriticalPermissions(context) }
        val hasPendingSetup = remember(refreshTrigger) { PermissionChecks.hasPendingSetup(context) }

        // Once both are resolved, the screen reports it.
        LaunchedEffect(hasCriticalPermissions, hasPendingSetup) {
            if (hasCriticalPermissions && !hasPendingSetup) onPermissionStateChanged()
        }

        Column(
            Modifier.background(MaterialTheme.colorScheme.surface).fillMaxSize().verticalScroll(rememberScrollState()),
        ) {
            IconButton(onClick = onBackClick, modifier = Modifier.padding(start = 12.dp, top = 32.dp)) {
                Icon(painterResource(R.drawable.ic_back_arrow), contentDescription = null)
            }
            Text(
                text = stringResource(R.string.critical_permissions_title),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 36.dp, vertical = 16.dp),
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 18.sp, lineHeight = 22.sp),
            )
            // The permissions section, with its three bullets, appears only while critical
            // permissions are missing.
            if (!hasCriticalPermissions) {
                ColumnSection(
                    stringResource(R.string.critical_permissions_section_title),
                    stringResource(R.string.critical_permissions_section_description),
                    listOf(
                        stringResource(R.string.permissions_bullet_location),
                        stringResource(R.string.permissions_bullet_battery),
                        stringResource(R.string.permissions_bullet_notifications),
                    ),
                    stringResource(R.string.critical_permissions_button),
                    onSetupClick,
                )
            }
            // A 16-unit spacer is added only when both sections are visible, so a lone section
            // gets no extra gap.
            if (!hasCriticalPermissions && hasPendingSetup) {
                Spacer(Modifier.height(16.dp))
            }
            // The setup section has no bullets and shares onSetupClick with the permissions
            // section.
            if (hasPendingSetup) {
                ColumnSection(
                    stringResource(R.string.critical_setup_title),
                    stringResource(R.string.critical_setup_description),
                    emptyList(),
                    stringResource(R.string.permissions_setup_button),
                    onSetupClick,
                )
            }
        }
    }

    @Composable
    fun ColumnSection(
        title: String,
        description: String,
        bullets: List<String>,
        buttonText: String,
        onclick: () -> Unit,
    ) {
        Card(
            modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = AppColors.cardBackground),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        ) {
            Column(Modifier.padding(16.dp)) {
                Text(text = title, style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold))
                Text(text = description, modifier = Modifier.padding(top = 8.dp))
                bullets.forEach { Text(text = "\u2022 $it", modifier = Modifier.padding(top = 4.dp)) }
                PrimaryButton(Modifier.fillMaxWidth().padding(top = 16.dp), buttonText, onClick = onclick)
            }
        }
    }

    /**
     * Opens where the missing piece is fixed: the app's settings for the permissions, the location
     * settings for the setup. The answer comes back as request code 2.
     */
    fun openSettings() {
        val context = requireContext()
        val intent = if (!PermissionChecks.hasCriticalPermissions(context)) {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        } else {
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        }
        startActivityForResult(intent, 2)
    }

    /**
     * Reads the states again, and closes the screen once nothing is missing.
     */
    fun checkPermissions() {
        refreshTrigger.intValue += 1
        if (PermissionChecks.hasCriticalPermissions(requireContext()) && !PermissionChecks.hasPendingSetup(requireContext())) {
            finishWithResult()
        }
    }

    /**
     * Permissions are checked again at finish time. Holding them gives -1 (RESULT_OK), otherwise 0
     * (RESULT_CANCELED).
     */
    fun finishWithResult() {
        requireActivity().setResult(if (PermissionChecks.hasCriticalPermissions(requireActivity())) -1 else 0)
        requireActivity().finish()
    }

    /**
     * The observer is added to disposables, so onDestroyView ends it. The setup is brought up to
     * date and the screen closes, also after a logged failure.
     */
    fun observeConsistency() {
        val completable = consistencyInteractor
            .observeConsistencyModel()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
        val observer = completable.subscribe({ finishWithResult() }, { error ->
            Logger2.warn(error, "Failed to update consistency")
            finishWithResult()
        })
        disposables.d(observer)
    }
}
