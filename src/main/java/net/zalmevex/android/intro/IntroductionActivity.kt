/*
 * Intro pager screen. onCreate inflates the layout, resolves services, gives skip, back and next
 * an IntroClickListener with index 0 to 2, and sets up the ViewPager with its adapter, listeners
 * and page indicator. The alias getters expose the lateinit service fields under other names. The
 * colour arrays are assigned last, so they cannot be read before onCreate finishes.
 * syncServiceImprovementConsent copies a stored consent flag into the analytics collection
 * setting.
 */
package net.zalmevex.android.intro

import app.account2.UserInteractor
import analytics.AnalyticsService
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.activities.listeners.BaseActivity
import app.billing.BillingManager
import app.adapter2.CallbackAdapter
import com.viewpagerindicator.CirclePageIndicator
import compat.ColorCompat
import app.di.DeviceInfo
import errors.ErrorDialogs
import intro.listeners.IntroClickListener
import intro.listeners.IntroPageChangeListener
import intro.IntroPagerAdapter
import intro.b
import intro.B
import net.zalmevex.android.R
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import onboarding.ObFlowRepository
import analytics2.AnalyticsDispatcher
import delegation.DelegatingHolder
import appcontext.isServiceImprovementAccepted
import appcontext.setCollectionEnabled

class IntroductionActivity : BaseActivity() {
    lateinit var introViewPagerAdapter: IntroPagerAdapter
    lateinit var inviteService: DeviceInfo
    lateinit var registrationRepository: UserInteractor
    lateinit var preferences: PreferencesNew
    lateinit var toolbarHelper: ErrorDialogs
    lateinit var dataStore: DataStore
    lateinit var tracker: AnalyticsDispatcher
    lateinit var zalmevexTracker: AnalyticsService
    lateinit var overlayService: BillingManager
    lateinit var modelStore: ObFlowRepository

    /** The fields under the names the intro's listeners and sign-up steps read. */
    val deviceConfigurationProvider get() = inviteService
    val userInteractor get() = registrationRepository
    val errorHandler get() = toolbarHelper
    val analytic get() = tracker
    val billingRepository get() = overlayService
    val obFlowInterruptionRepository get() = modelStore
    val compositeDisposable get() = disposables



    /**
     * These view lookups run on first access, so they are valid only after setContentView in
     * onCreate.
     */
    val pager: ViewPager by lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewPager>(R.id.pager) }
    private val nextButton: View by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.btn_next) }
    private val skipButton: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.btn_skip) }
    private val backButton: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.btn_back) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the first lazy view access in the listener setup below.
        setContentView(R.layout.activity_introduction)

        val component = net.zalmevex.android.FamilonetApplication.fromContext(this).appComponent
        // The returned scheduler is discarded, as is the remote config result further down.
        component.schedulerProvider.get()

        inviteService  = component.deviceInfoProvider.get()
        registrationRepository  = component.userInteractorProvider.get()
        toolbarHelper  = ErrorDialogs()

        dataStore = component.dataStoreProvider.get()
        zalmevexTracker  = component.analyticsServiceProvider.get()
        preferences  = component.preferencesProvider.get()
        tracker  = component.analyticsDispatcherProvider.get()
        overlayService  = component.billingManagerProvider.get()
        component.remoteConfigProvider.get()
        modelStore = component.obFlowRepositoryProvider.get()

        // Each button is told apart by its index: 0 for skip, 1 for back, 2 for next.
        skipButton.setOnClickListener(IntroClickListener(this, 0))
        backButton.setOnClickListener(IntroClickListener(this, 1))

        nextButton.setOnClickListener(IntroClickListener(this, 2))

        // init the adapter and the view pager
        introViewPagerAdapter = IntroPagerAdapter(supportFragmentManager)

        pager.adapter = introViewPagerAdapter
        pager.setBackgroundColor(ColorCompat.getColor(this, R.color.toolbar_default_start))
        pager.b(IntroPageChangeListener(this))
        // With a limit of 2, pages up to two positions from the current one stay attached.
        pager.offscreenPageLimit = 2
        // pageChangeListener is declared below onCreate, but it is a property initializer and runs
        // during construction. It is therefore set by the time this line runs.
        pager.B(DelegatingHolder(pageChangeListener))

        findViewById<CirclePageIndicator>(R.id.indicator).setViewPager(pager)

        // Keeps the soft keyboard hidden while this screen is shown.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // Both arrays get the same three colours in the same order. They are lateinit, so
        // viewPagerColors and statusBarColors throw if read before this point.
        pageColors = intArrayOf(ColorCompat.getColor(this, 2131100675), ColorCompat.getColor(this, 2131099826), ColorCompat.getColor(this, 2131100209))
        dotColors = intArrayOf(ColorCompat.getColor(this, 2131100675), ColorCompat.getColor(this, 2131099826), ColorCompat.getColor(this, 2131100209))
    }

    /**
     * Starts at 0 and is not changed by any code in this class.
     */
    var currentPage = 0
    /**
     * Created while the activity is constructed.
     */
    private val pageChangeListener = CallbackAdapter(this, 27)

    internal lateinit var pageColors: IntArray
    internal lateinit var dotColors: IntArray

    /** The colour lists under the names the page listener reads. */
    val viewPagerColors get() = pageColors
    /**
     * Returns dotColors under this name.
     */
    val statusBarColors get() = dotColors

    /**
     * Reads the preference each time it is called and needs onCreate to have assigned preferences
     * and zalmevexTracker.
     */
    fun syncServiceImprovementConsent() {
        val accepted = preferences.isServiceImprovementAccepted
        zalmevexTracker.analytics.setCollectionEnabled(accepted)
    }
}
