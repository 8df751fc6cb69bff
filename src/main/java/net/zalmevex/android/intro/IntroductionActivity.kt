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
import com.viewpagerindicator.CirclePageIndicator
import androidx.core.content.ContextCompat as ColorCompat
import app.di.DeviceInfo
import errors.ErrorDialogs
import intro.listeners.IntroClickListener
import intro.listeners.IntroPageChangeListener
import intro.listeners.IntroPagerAdapter
import net.zalmevex.android.R
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import onboarding.ObFlowRepository
import analytics2.AnalyticsDispatcher

class IntroductionActivity : BaseActivity() {
    lateinit var introViewPagerAdapter: IntroPagerAdapter
    lateinit var deviceConfigurationProvider: DeviceInfo
    lateinit var userInteractor: UserInteractor
    lateinit var preferences: PreferencesNew
    lateinit var errorHandler: ErrorDialogs
    lateinit var dataStore: DataStore
    lateinit var analytic: AnalyticsDispatcher
    lateinit var zalmevexTracker: AnalyticsService
    lateinit var billingRepository: BillingManager
    lateinit var obFlowInterruptionRepository: ObFlowRepository

    val compositeDisposable get() = disposables



    /**
     * NONE skips locking; these views are read only on the UI thread.
     */
    val pager: ViewPager by lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewPager>(R.id.pager) }
    private val nextButton: View by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.btn_next) }
    private val skipButton: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.btn_skip) }
    private val backButton: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.btn_back) }
    /**
     * Onboarding pager with skip, back and next buttons and a page indicator.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any lazy view property is first read, since findViewById finds nothing
        // until the layout is set.
        setContentView(R.layout.activity_introduction)

        val component = net.zalmevex.android.FamilonetApplication.fromContext(this).appComponent
        component.schedulerProvider.get()

        deviceConfigurationProvider  = component.deviceInfoProvider.get()
        userInteractor  = component.userInteractorProvider.get()
        errorHandler  = ErrorDialogs()

        dataStore = component.dataStoreProvider.get()
        zalmevexTracker  = component.analyticsServiceProvider.get()
        preferences  = component.preferencesProvider.get()
        analytic  = component.analyticsDispatcherProvider.get()
        billingRepository  = component.billingManagerProvider.get()
        component.remoteConfigProvider.get()
        obFlowInterruptionRepository = component.obFlowRepositoryProvider.get()

        // One listener class serves skip, back and next; the index tells it which button was
        // clicked.
        skipButton.setOnClickListener(IntroClickListener(this, 0))
        backButton.setOnClickListener(IntroClickListener(this, 1))

        nextButton.setOnClickListener(IntroClickListener(this, 2))

        // init the adapter and the view pager
        introViewPagerAdapter = IntroPagerAdapter(supportFragmentManager)

        pager.adapter = introViewPagerAdapter
        pager.setBackgroundColor(ColorCompat.getColor(this, R.color.toolbar_default_start))
        pager.addOnPageChangeListener(IntroPageChangeListener(this))
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on swipe.
        pager.offscreenPageLimit = 2

        findViewById<CirclePageIndicator>(R.id.indicator).setViewPager(pager)

        // The keyboard stays hidden when this screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // Filled at the end of onCreate; reading either lateinit array earlier throws. Both list
        // the same three colours in the same order.
        pageColors = intArrayOf(ColorCompat.getColor(this, 2131100675), ColorCompat.getColor(this, 2131099826), ColorCompat.getColor(this, 2131100209))
        dotColors = intArrayOf(ColorCompat.getColor(this, 2131100675), ColorCompat.getColor(this, 2131099826), ColorCompat.getColor(this, 2131100209))
    }

    /**
     * Starts on the first page.
     */
    var currentPage = 0

    internal lateinit var pageColors: IntArray
    internal lateinit var dotColors: IntArray

    /**
     * Switches analytics collection to match the stored consent; call it again after the consent
     * changes.
     */
    fun syncServiceImprovementConsent() {
        val accepted = preferences.isServiceImprovementAccepted()
        zalmevexTracker.analytics.setEnabled(accepted)
    }
}
