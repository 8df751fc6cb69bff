// Parked (not compiled; its include file leaves it out): first-commit lines of GroupPickerActivity,
// moved here verbatim from the file named below. The drawer toggle's lines are appcompat's
// ActionBarDrawerToggle.syncState inlined (compat.DrawerToggle, its delegate, slider and
// warnedForDisplayHomeAsUp, DrawerLayout's R8 e/n: private to the library); the activity calls
// ActionBarDrawerToggle.syncState in their place. The group-limit dialog's lines are
// AlertDialog.Builder's setMessage/setPositiveButton inlined (dialogs.DialogBuilder's params,
// compat.DialogParams: the builder's private AlertParams); the activity calls those two. The other
// lines name classes and graph members that are not in the tree and whose role nothing in the tree
// tells: the support contact helper, the API service, the navigation and UI helpers, the metrics
// reporter, the start-up controller (support.SupportContactHelper, utils.UiHelper,
// startup.StartupController, navigationHelperProvider, metricsReporterProvider, apiService()), the
// App Check token fetch (appcheck.AppCheckHelper; App Check is not a dependency), the updates query
// (observables.SourceObservable/MappedObservable, functions.SourceQuery/ResultMapper 25: the
// activity takes the account-refresh broadcasts of UpdatesRepository as they come) and the account
// repository's refresh (account.AccountRepository, billing.SyncCallback: the activity reloads the
// user through AccountManager2.loadUser).
// lines 3-3 of net/zalmevex/android/activities/GroupPickerActivity.kt
import account.AccountRepository
// lines 33-33 of net/zalmevex/android/activities/GroupPickerActivity.kt
import appcheck.AppCheckHelper
// lines 35-35 of net/zalmevex/android/activities/GroupPickerActivity.kt
import billing.SyncCallback
// lines 43-43 of net/zalmevex/android/activities/GroupPickerActivity.kt
import compat.DrawerToggle
// lines 56-57 of net/zalmevex/android/activities/GroupPickerActivity.kt
import functions.ResultMapper
import functions.SourceQuery
// lines 83-86 of net/zalmevex/android/activities/GroupPickerActivity.kt
import livelocation.ApiService
import observables.MappedObservable
import observables.SourceObservable
import observers.CallbackObserver
// lines 107-108 of net/zalmevex/android/activities/GroupPickerActivity.kt
import startup.StartupController
import support.SupportContactHelper
// lines 113-113 of net/zalmevex/android/activities/GroupPickerActivity.kt
import utils.UiHelper
// lines 130-130 of net/zalmevex/android/activities/GroupPickerActivity.kt
    lateinit var supportContactHelper: SupportContactHelper
// lines 132-132 of net/zalmevex/android/activities/GroupPickerActivity.kt
    lateinit var apiService: ApiService
// lines 136-136 of net/zalmevex/android/activities/GroupPickerActivity.kt
    lateinit var uiHelper: UiHelper
// lines 143-143 of net/zalmevex/android/activities/GroupPickerActivity.kt
    lateinit var accountRepository: AccountRepository
// lines 150-150 of net/zalmevex/android/activities/GroupPickerActivity.kt
    lateinit var startupController: StartupController
// lines 395-395 of net/zalmevex/android/activities/GroupPickerActivity.kt
        supportContactHelper = component.supportContactHelperProvider.get()
// lines 397-397 of net/zalmevex/android/activities/GroupPickerActivity.kt
        apiService = component.apiService()
// lines 400-401 of net/zalmevex/android/activities/GroupPickerActivity.kt
        val navigationHelper = component.navigationHelperProvider.get()
        uiHelper = UiHelper()
// lines 407-407 of net/zalmevex/android/activities/GroupPickerActivity.kt
        val metricsReporter = component.metricsReporterProvider.get()
// lines 411-411 of net/zalmevex/android/activities/GroupPickerActivity.kt
        accountRepository = component.accountRepository()
// lines 416-416 of net/zalmevex/android/activities/GroupPickerActivity.kt
        startupController = component.startupControllerProvider.get()
// lines 433-457 of net/zalmevex/android/activities/GroupPickerActivity.kt
        val drawerToggle = DrawerToggle(this, (drawer.drawer.setup as DrawerSetup).drawerLayout, toolbar)
        val drawerLayout = drawerToggle.drawerLayout
        val startDrawer = drawerLayout.e(8388611)
        // Starts the toggle indicator fully open (1.0) or closed (0.0) to match the start drawer's
        // state at creation.
        if (if (startDrawer != null) DrawerLayout.n(startDrawer) else false) {
            drawerToggle.setPosition(1.0f)
        } else {
            drawerToggle.setPosition(0.0f)
        }
        val drawerView = drawerLayout.e(8388611)
        if (drawerView != null) {
            DrawerLayout.n(drawerView)
        }
        val delegate = drawerToggle.delegate
        // Warns once per toggle when the navigation icon is hidden, because the indicator would
        // not be visible.
        if (!drawerToggle.warnedForDisplayHomeAsUp && !delegate.isNavigationVisible()) {
            Log.w(
                "ActionBarDrawerToggle",
                "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);",
            )
            drawerToggle.warnedForDisplayHomeAsUp = true
        }
        delegate.setIndicator(drawerToggle.slider, 0)
// lines 620-620 of net/zalmevex/android/activities/GroupPickerActivity.kt
        val sourceObservable = SourceObservable(updatesSource, SourceQuery(25), 1)
// lines 623-623 of net/zalmevex/android/activities/GroupPickerActivity.kt
        val updatesSubscription = MappedObservable(sourceObservable, ResultMapper(25), 0)
// lines 627-628 of net/zalmevex/android/activities/GroupPickerActivity.kt
        val accountRefresh = accountRepository.refresh().subscribeOn(ioScheduler).observeOn(mainScheduler)
        val refreshObserver = CallbackObserver(SyncCallback(2), ErrorConsumer(16))
// lines 639-640 of net/zalmevex/android/activities/GroupPickerActivity.kt
        AppCheckHelper.getAppCheckToken(applicationContext)
        startupController.attach(this)
// lines 754-757 of net/zalmevex/android/activities/GroupPickerActivity.kt
            val params = builder.params as DialogParams
            params.message = message
            params.positiveButtonText = params.context.getText(android.R.string.ok)
            params.positiveButtonListener = null
