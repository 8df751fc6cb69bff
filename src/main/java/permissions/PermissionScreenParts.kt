package permissions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.account2.ConsistencyInteractor
import app.maps.PrimaryButton
import composition.emit
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Scheduler
import kotlinx.coroutines.CoroutineScope
import net.zalmevex.android.R
import theme.ColorSetLocal
import kotlin.coroutines.Continuation

// The lowered lambdas of the permission screen (CriticalPermissionsFragment) that R8 kept apart
// from it, and RxJava's Completable calls under the names the screen makes them.

/** The screen's callbacks: 0 closes it, 1 opens the settings that fix what is missing, 2 brings the setup up to date. */
class ScreenAction(val fragment: CriticalPermissionsFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> fragment.finishWithResult()
            1 -> fragment.openSettings()
            else -> fragment.observeConsistency()
        }
    }
}

/** The screen's content: kind 0 draws it, any other kind draws it inside the app's colour set. */
class ScreenContent(val fragment: CriticalPermissionsFragment, val kind: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (kind != 0) {
            ColorSetLocal.provide(ScreenContent(fragment, 0), composer, 0)
            return
        }
        fragment.permissionsScreen(
            fragment.refreshTrigger.g(), ScreenAction(fragment, 0), ScreenAction(fragment, 1), ScreenAction(fragment, 2),
            composer, 0
        )
    }
}

/** Runs when the two states change: once permissions are held and nothing is pending, the setup is brought up to date. */
class PermissionStateEffect(
    val hasCriticalPermissions: Boolean,
    val hasPendingSetup: Boolean,
    val onPermissionStateChanged: ScreenAction,
    val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (hasCriticalPermissions && !hasPendingSetup) onPermissionStateChanged()
    }
}

/** Recomposes the screen on its own with the same arguments. */
class PermissionsScreenUpdate(
    val fragment: CriticalPermissionsFragment,
    val refreshTrigger: Int,
    val onBackClick: ScreenAction,
    val onSetupClick: ScreenAction,
    val onPermissionStateChanged: ScreenAction,
    val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        fragment.permissionsScreen(
            refreshTrigger, onBackClick, onSetupClick, onPermissionStateChanged, composer, q0.d_2.X(changed or 1)
        )
    }
}

/** Recomposes one section card on its own with the same arguments. */
class PermissionSectionUpdate(
    val fragment: CriticalPermissionsFragment,
    val title: String,
    val description: String,
    val bullets: List<String>,
    val buttonText: String,
    val onclick: ScreenAction,
    val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        fragment.ColumnSection(title, description, bullets, buttonText, onclick, composer, q0.d_2.X(changed or 1))
    }
}

/** A section card's content: its title, text, bullets and the button that fixes it. */
class PermissionSectionContent(
    val bullets: List<String>,
    val buttonText: String,
    val onclick: ScreenAction,
    val title: String,
    val description: String,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = emit(composer) {
        Column(Modifier.padding(16.dp)) {
            Text(text = title, style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold))
            Text(text = description, modifier = Modifier.padding(top = 8.dp))
            bullets.forEach { Text(text = "\u2022 $it", modifier = Modifier.padding(top = 4.dp)) }
            PrimaryButton(Modifier.fillMaxWidth().padding(top = 16.dp), buttonText, onClick = onclick)
        }
    }
}

object ScreenComposables {
    /** The back button's arrow. */
    val iconButtonContent: Function2<Composer, Int, Unit> = { composer, _ ->
        emit(composer) { Icon(painterResource(R.drawable.ic_back_arrow), contentDescription = null) }
    }
}

/** Brings the stored setup up to date with the server (the consistency model). */
fun ConsistencyInteractor.checkConsistency(): Completable = observeConsistencyModel()

fun Completable.h(scheduler: Scheduler): Completable = subscribeOn(scheduler)

fun Completable.d(scheduler: Scheduler): Completable = observeOn(scheduler)

fun Completable.f(observer: CompletableObserver) = subscribe(observer)
