/*
 * Shows a scrollable Compose screen telling the user whether critical permissions are missing or a
 * setup step is pending, and sends them to system settings to fix either one. onCreate fills the
 * dependencies, onCreateView builds a ComposeView, and permissionsScreen reads both states through
 * AppUtils, re-reading them when the refreshTrigger it receives changes. openSettings starts
 * settings with request code 2. Both onActivityResult and checkPermissions close the host activity
 * through finishWithResult once permissions are granted and no setup is pending.
 */
package permissions

import actions.FragmentAction
import adapters.ConsumerAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.compose.AndroidCompositionLocals_androidKt
import androidx.fragment.app.Fragment
import app.paywall.compose.K_2
import app.paywall.compose.r_2
import androidx.compose.ui.platform.ComposeView
import app.account2.ConsistencyInteractor
import handlers.FragmentErrorHandler
import ui.compose.I0_2
import androidx.compose.material3.Typography
import ui.compose.M0_2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.PreferencesNew
import q0.Y_2
import q0.k_2
import androidx.compose.runtime.Composer
import theme.AppColors
import util.AppUtils
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.foundation.verticalScroll
import q0.G
import q0.O
import q0.P
import q0.Q
import q0.S
import q0.U
import q0.a0
import q0.d
import q0.d0
import q0.f
import q0.k
import q0.l
import q0.m
import q0.p
import q0.r
import ui.compose.h
import io.reactivex.Scheduler
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.style.TextAlign

class CriticalPermissionsFragment : Fragment() {
    /**
     * onCreate fills these four from the application component; reading any of them before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var preferences: PreferencesNew
    lateinit var consistencyInteractor: ConsistencyInteractor
    lateinit var mainScheduler: Scheduler
    lateinit var ioScheduler: Scheduler

    /**
     * Starts at 0; onResume, onActivityResult for request code 2 and checkPermissions each call h
     * on it with g() plus one.
     */
    val refreshTrigger: Y_2 = q0.d_2.L(0)
    /**
     * Collects the observer made in observeConsistency; onDestroyView calls f() on it.
     */
    val disposables = Ta.b_2()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ag.d_2.a("[FO] CriticalPermissionsFragment onActivityResult requestCode: $requestCode, resultCode: $resultCode")
        // 2 is the request code openSettings uses; results with any other code are only logged.
        if (requestCode == 2) {
            refreshTrigger.h(refreshTrigger.g() + 1)
            val hasCriticalPermissions = AppUtils.hasCriticalPermissions(requireContext())
            val hasPendingSetup = AppUtils.hasPendingSetup(requireContext())
            // Both states are read fresh here. For example, permissions granted with setup still
            // pending keeps the screen open; only both conditions together finish the activity.
            if (hasCriticalPermissions && !hasPendingSetup) {
                finishWithResult()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = FamilonetApplication.get(this).component
        preferences = component.preferencesProvider.get()
        consistencyInteractor = component.consistencyInteractor()
        mainScheduler = component.mainSchedulerProvider.get()
        ioScheduler = component.ioSchedulerProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val composeView = ComposeView(context)
        // The UI is built in code as a ComposeView, with no layout inflated; ScreenContent is
        // bound to this fragment.
        val content = ScreenContent(this, 1)
        composeView.setContent(y0.a_2(158789915, content, true))
        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.f()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, whatever the cause; unlike onActivityResult and checkPermissions,
        // it never closes the screen, even when nothing is missing.
        refreshTrigger.h(refreshTrigger.g() + 1)
    }

    /**
     * The back control uses onBackClick, and both sections use onSetupClick, so one callback
     * serves either missing piece.
     */
    fun permissionsScreen(
        refreshTrigger: Int,
        onBackClick: ScreenAction,
        onSetupClick: ScreenAction,
        onPermissionStateChanged: ScreenAction,
        composer: Composer,
        changed: Int
    ) {
        composer.S(-1475175033)
        ag.d_2.a("[FO] CriticalPermissionsScreen recomposed with refreshTrigger: $refreshTrigger")
        val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context

        // Permission states are re-read whenever the refresh trigger changes
        composer.Q(380450098)
        // The AppUtils call runs only when d reports true for refreshTrigger or G() still returns
        // k_2.a; otherwise whatever G() returned is cast and used as the state.
        val permissionsChanged = composer.d(refreshTrigger)
        var permissionsSlot = composer.G()
        val empty = k_2.a
        if (permissionsChanged || permissionsSlot === empty) {
            permissionsSlot = AppUtils.hasCriticalPermissions(context)
            composer.a0(permissionsSlot)
        }
        val hasCriticalPermissions = permissionsSlot as Boolean
        composer.p(false)

        composer.Q(380453362)
        // Keyed on the same refreshTrigger as the permission state, so one trigger change re-reads
        // both.
        val setupChanged = composer.d(refreshTrigger)
        var setupSlot = composer.G()
        if (setupChanged || setupSlot === empty) {
            setupSlot = AppUtils.hasPendingSetup(context)
            composer.a0(setupSlot)
        }
        val hasPendingSetup = setupSlot as Boolean
        composer.p(false)

        composer.Q(380457444)
        // Uses or rather than ||, so changed runs for all three inputs. The effect is rebuilt when
        // either state or onPermissionStateChanged differs, then passed with both states to
        // q0.d_2.f.
        val effectChanged = composer.changed(hasCriticalPermissions) or composer.changed(hasPendingSetup) or
                composer.f(onPermissionStateChanged)
        var effectSlot = composer.G()
        if (effectChanged || effectSlot === empty) {
            effectSlot = PermissionStateEffect(hasCriticalPermissions, hasPendingSetup, onPermissionStateChanged, null)
            composer.a0(effectSlot)
        }
        val effect = effectSlot as Function2<*, *, *>
        composer.p(false)
        q0.d_2.f(hasCriticalPermissions, hasPendingSetup, effect, composer)

        val modifier = Modifier
        // White background plus verticalScroll, so content taller than the screen scrolls rather
        // than being cut off.
        val columnModifier = C0.a_2.a(
            modifier.background(androidx.compose.ui.graphics.Color.White, androidx.compose.ui.graphics.RectangleShape)
                .then(androidx.compose.foundation.layout.c_2.c)
                .verticalScroll(r5.b_2.x(composer)),
            K_2(3, 5)
        )
        val measurePolicy = r_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
        val compositeKeyHash = composer.P
        val localMap = composer.m()
        val materializedModifier = C0.a_2.c(columnModifier, composer)
        val nodeFactory = b1.j_2.b
        composer.U()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.d0()
        }
        q0.d_2.T(measurePolicy, b1.j_2.f, composer)
        q0.d_2.T(localMap, b1.j_2.e, composer)
        val setCompositeKeyHash = b1.j_2.g
        if (composer.O || composer.G() != compositeKeyHash) {
            G1.b_2.x(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        q0.d_2.T(materializedModifier, b1.j_2.d, composer)

        // The first child is a control that invokes onBackClick, drawn with
        // ScreenComposables.iconButtonContent.
        n0.f0_2.d(
            onBackClick,
            androidx.compose.foundation.layout.c_2.h(
                androidx.compose.foundation.layout.b_2.k(modifier, 12f, 32f, 0.0f, 0.0f, 12),
                48f
            ),
            false,
            null,
            ScreenComposables.iconButtonContent,
            composer,
            196608,
            28
        )

        val title = A5.b_2.v(2131886476, composer)
        val fullWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
        val spacing = 16f
        I0_2.b(
            title,
            androidx.compose.foundation.layout.b_2.h(fullWidth, 36f, spacing),
            0L, 0L, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0,
            k1.O_2.a(
                (composer.k(M0_2.a) as Typography).h, 0L, 18.sp, null, null, 0L, 22.sp, null, 16646141
            ),
            composer, 48, 0, 65020
        )

        composer.Q(-1685945166)
        // With permissions missing, this section shows with three bullet lines. With only setup
        // pending, just the second section shows. With both missing, both show, separated by the
        // spacer below. With nothing missing, only the back control and title remain.
        if (!hasCriticalPermissions) {
            ColumnSection(
                A5.b_2.v(2131887122, composer),
                A5.b_2.v(2131887175, composer),
                listOf(
                    A5.b_2.v(2131886080, composer),
                    A5.b_2.v(2131887155, composer),
                    A5.b_2.v(2131887154, composer)
                ),
                A5.b_2.v(2131886493, composer),
                onSetupClick,
                composer,
                262144
            )
        }
        composer.p(false)

        composer.Q(-1685924782)
        // Drawn only when both sections appear, so a lone section gets no leading gap.
        if (!hasCriticalPermissions && hasPendingSetup) {
            c0.b_2.a(androidx.compose.foundation.layout.c_2.d(modifier, spacing), composer)
        }
        composer.p(false)

        composer.Q(-1685920972)
        if (hasPendingSetup) {
            // emptyList() as bullets: the setup section has none of the bullet lines the
            // permission section lists.
            ColumnSection(
                A5.b_2.v(2131887210, composer),
                A5.b_2.v(2131886378, composer),
                emptyList(),
                A5.b_2.v(2131886180, composer),
                onSetupClick,
                composer,
                262528
            )
        }
        composer.p(false)
        composer.p(true)

        // When r() returns a scope, its d gets a PermissionsScreenUpdate holding this call's
        // arguments; when it returns null, nothing is stored.
        val scope = composer.r()
        if (scope != null) {
            scope.d = PermissionsScreenUpdate(
                this, refreshTrigger, onBackClick, onSetupClick, onPermissionStateChanged, changed
            )
        }
    }

    /**
     * Draws one section in a container coloured with AppColors.cardBackground; bullets may be
     * empty, as the setup section passes.
     */
    fun ColumnSection(
        title: String,
        description: String,
        bullets: List<String>,
        buttonText: String,
        onclick: ScreenAction,
        composer: Composer,
        changed: Int
    ) {
        composer.S(1648409706)
        // PermissionSectionContent takes bullets, buttonText and onclick before title and
        // description, unlike this method's parameter order.
        n0.f0_2.b(
            androidx.compose.foundation.layout.c_2.c(
                androidx.compose.foundation.layout.b_2.i(Modifier, 20f, 0.0f, 2),
                1.0f
            ),
            null,
            n0.f0_2.g(AppColors.cardBackground, composer),
            n0.f0_2.h(4f, 62),
            y0.b_2.c(73730744, PermissionSectionContent(bullets, buttonText, onclick, title, description), composer),
            composer,
            196614,
            18
        )
        val scope = composer.r()
        if (scope != null) {
            scope.d = PermissionSectionUpdate(this, title, description, bullets, buttonText, onclick, changed)
        }
    }

    /**
     * Opens where the missing piece is fixed: the app's settings for the permissions, the location
     * settings for the setup. The answer comes back as request code 2.
     */
    fun openSettings() {
        val context = requireContext()
        // Missing permissions take priority: with both missing, the app details page for this
        // package opens first, and location settings open only after permissions are granted.
        val intent = if (!AppUtils.hasCriticalPermissions(context)) {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        } else {
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        }
        // The user's return lands in onActivityResult with code 2, which re-checks both states.
        startActivityForResult(intent, 2)
    }

    /**
     * Reads the states again, and closes the screen once nothing is missing.
     */
    fun checkPermissions() {
        refreshTrigger.h(refreshTrigger.g() + 1)
        if (AppUtils.hasCriticalPermissions(requireContext()) && !AppUtils.hasPendingSetup(requireContext())) {
            finishWithResult()
        }
    }

    fun finishWithResult() {
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. Only the permission state decides
        // the code, so permissions granted with setup pending would still give -1.
        requireActivity().setResult(if (AppUtils.hasCriticalPermissions(requireActivity())) -1 else 0)
        requireActivity().finish()
    }

    /**
     * ioScheduler and mainScheduler are passed to h and d on the consistency check. Success goes
     * to a FragmentAction, and errors go to a FragmentErrorHandler wrapped in a ConsumerAdapter.
     */
    fun observeConsistency() {
        val completable = consistencyInteractor
            .checkConsistency()
            .h(ioScheduler)
            .d(mainScheduler)
        val observer = Za.d_2(FragmentAction(this, 2), ConsumerAdapter(FragmentErrorHandler(this, 4), 24))
        completable.f(observer)
        // Each call adds one more observer to disposables, which onDestroyView reaches through
        // f().
        disposables.d(observer)
    }
}
