/*
 * Runs an intro pager whose background and status bar colours blend between pages as the user
 * swipes, with a phone-entry row below that opens verification. onCreate wires the adapter and
 * page-change listener. On API 21 and above it also adds a page transformer, which calls back into
 * viewUpdateListener to animate each page. Selecting page index 3 clicks the phone field and sets
 * didLeavePage, so the next onResume moves the pager back to page 2. The listener records
 * currentPage, and nextClicked uses it to advance.
 */
package net.zalmevex.presentation.intro;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import net.zalmevex.activities.BaseActivity;
import net.zalmevex.android.R;
import net.zalmevex.presentation.AppNavigator;
import net.zalmevex.util.PhoneNumberFormatter;
import net.zalmevex.util.PhoneNumberRegionModel;

public class IntroductionActivity extends BaseActivity {

    /**
     * One evaluator serves both the pager and status bar blends, since evaluate keeps no state
     * between calls.
     */
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    @Bind(R.id.intro_pager) ViewPager mViewPager;

    private IntroViewPagerAdapter mIntroViewPagerAdapter;
    /**
     * Four entries each, with the last repeating the third so page index 3 keeps the final colour.
     * onPageScrolled reads them, so setupColors must have run first.
     */
    private int[] mViewPagerBackgroundColors;
    private int[] mStatusBarBackgroundColors;
    /**
     * Set when page 3 triggers verification and cleared in onResume, so the pager is reset only
     * once per departure.
     */
    private boolean didLeavePage = false;
    @Bind(R.id.country_title) TextView countryTitle;
    @Bind(R.id.phone_number_prefix) TextView phoneCountryCode;
    @Bind(R.id.registration_phone) EditText phoneNumberView;

    /**
     * Holds the previously selected page until onPageSelected finishes, starting at 0.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_activity);
        ButterKnife.bind(this);

        mIntroViewPagerAdapter = new IntroViewPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mIntroViewPagerAdapter);
        // Matches the first entry of the background array, so there is no colour jump before the
        // first scroll callback.
        mViewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.intro_pager_1));
        mViewPager.addOnPageChangeListener(new IntroPageChangeListener());

        // The transformer, and with it the per-page reveal animations, is only installed on API 21
        // and above.
        if (Build.VERSION.SDK_INT >= 21) {
            IntroPageTransformer introPageTransformer = new IntroPageTransformer();
            introPageTransformer.setListener(viewUpdateListener);
            mViewPager.setPageTransformer(false, introPageTransformer);
        }

        // Turning clipping off lets transformed page content draw outside its bounds, and a limit
        // of 2 keeps neighbouring pages alive for those animations.
        mViewPager.setClipChildren(false);
        mViewPager.setClipToPadding(false);
        mViewPager.setOffscreenPageLimit(2);

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.intro_pager_indicator);
        circlePageIndicator.setViewPager(mViewPager);

        // keep the keyboard hidden
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // The region's code builds the example number shown as the hint, and its dial prefix and
        // country name fill the row's labels.
        final PhoneNumberRegionModel region = PhoneNumberFormatter.getRegionModel(getApp());
        final String formattedNumber;
        formattedNumber = PhoneNumberFormatter.formatNumber(region.regionCode);
        View container = findViewById(R.id.enter_phone_number_container);

        // The container and the phone field share this listener, so either tap opens verification
        // with the container passed along.
        View.OnClickListener goToVerificationListener = v -> {
            AppNavigator.goToVerification(IntroductionActivity.this, container);
        };

        container.setOnClickListener(goToVerificationListener);
        phoneNumberView.setClickable(true);
        phoneNumberView.setHint(formattedNumber);
        // Not focusable, so a tap never opens the keyboard; the field acts as a button that starts
        // verification.
        phoneNumberView.setFocusable(false);
        phoneNumberView.setOnClickListener(goToVerificationListener);

        phoneCountryCode.setText(region.getDialPrefix());
        countryTitle.setText(region.countryName);

        setupColors();
    }

    private void setupColors() {
        mViewPagerBackgroundColors = new int[]{
                ContextCompat.getColor(this, R.color.intro_pager_1),
                ContextCompat.getColor(this, R.color.intro_pager_2),
                ContextCompat.getColor(this, R.color.intro_pager_3),
                ContextCompat.getColor(this, R.color.intro_pager_3)
        };

        mStatusBarBackgroundColors = new int[]{
                ContextCompat.getColor(this, R.color.intro_pager_status_1),
                ContextCompat.getColor(this, R.color.intro_pager_status_2),
                ContextCompat.getColor(this, R.color.intro_pager_status_3),
                ContextCompat.getColor(this, R.color.intro_pager_status_3)
        };
    }

    @Override protected void onResume() {
        super.onResume();
        // After verification was launched from page 3, this returns to page 2 so the user is not
        // left on the trigger page. setCurrentItem fires onPageSelected(2) again.
        if (didLeavePage) {
            didLeavePage = false;
            mViewPager.setCurrentItem(2);
        }
    }

    private final IntroPageTransformer.ViewUpdater viewUpdateListener = new IntroPageTransformer.ViewUpdater() {
        @Override public void updateView(int position, float reveal, float alpha) {

            // The last page gets a scale-from-middle animation instead of the title and subtitle
            // animation the other pages use.
            if (position == 3) {
                mIntroViewPagerAdapter.getItem(position).scaleViewFromMiddle(reveal, alpha);
                return;
            }

            mIntroViewPagerAdapter.getItem(position).animateTitleAndSubtitle(reveal, alpha);
        }
    };

    private class IntroPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Blends only when both position and position + 1 are valid in the adapter and the
            // colour array. For example, position 1 at offset 0.5 mixes colours 1 and 2 halfway.
            // With four pages, position 3 falls through to the else branch.
            if (position < (mIntroViewPagerAdapter.getCount() - 1) && position < (mViewPagerBackgroundColors.length - 1)) {
                mViewPager.setBackgroundColor(
                        (Integer) argbEvaluator.evaluate(
                                positionOffset,
                                mViewPagerBackgroundColors[position],
                                mViewPagerBackgroundColors[position + 1]
                        )
                );

                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(
                            (Integer) argbEvaluator.evaluate(
                                    positionOffset,
                                    mStatusBarBackgroundColors[position],
                                    mStatusBarBackgroundColors[position + 1]
                            )
                    );
                }
            } else {
                // This code manages the final background color when we leave the last page.
                mViewPager.setBackgroundColor(mViewPagerBackgroundColors[mViewPagerBackgroundColors.length - 1]);
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(mStatusBarBackgroundColors[mStatusBarBackgroundColors.length - 1]);
                }

            }

        }

        @Override public void onPageSelected(int position) {

            // Reaching page 3 clicks the phone field, which runs the same verification navigation
            // as a tap.
            if (position == 3) {
                didLeavePage = true;
                phoneNumberView.performClick();
            } else {
                // The newly selected page replays its pop-in with 300. The previous page is faded
                // out unless it was page 3.
                mIntroViewPagerAdapter.getItem(position).popViews(300);
                if (currentPage != 3) {
                    // currentPage still holds the previous page here, because it is only updated
                    // after this branch.
                    mIntroViewPagerAdapter.fadeOtherScreensOut(currentPage);
                }
            }

            currentPage = position;
        }

        @Override public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so the intro is not closed
        // and shows again when the app is reopened.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    public void nextClicked(View v) {
        // ViewPager clamps an out-of-range index. Advancing from page 2 to 3 triggers verification
        // through onPageSelected.
        mViewPager.setCurrentItem(currentPage + 1);
    }
}
