/*
 * Clicking a tab icon reports its position, 0 to 3, to the listener and then marks that tab
 * active; without a listener, taps do nothing. Marking a tab active disables its icon and tints it
 * with the selected colour, while the other icons are enabled and tinted with the unselected
 * colour. Both colours are resolved once when the bar is built, and the selected colour is also
 * the page indicator's colour. The badge shows whenever its text is non-null.
 */
package net.zalmevex.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import compat.ColorCompat;

import com.viewpagerindicator.UnderlinePageIndicator;

import com.viewpagerindicator.PageIndicator;

import controls.TabBarListener;

import net.zalmevex.android.R;

/**
 * a custom tab bar based on a {@link FrameLayout} with hard coded behaviour of the four buttons,
 * the bound {@link UnderlinePageIndicator} indicator and the event counter badge
 */
public class TabBar extends FrameLayout {

    @NonNull
    public final ImageView tabIcon0;
    @NonNull
    public final ImageView tabIcon1;
    @NonNull
    public final ImageView tabIcon2;
    @NonNull
    public final ImageView tabIcon3;
    @NonNull
    public final UnderlinePageIndicator pageIndicator;
    @NonNull
    public final TextView eventBadgeView;
    /**
     * Null by default; while it is null, taps neither notify anyone nor change the active tab.
     */
    @Nullable
    public TabBarListener listener;

    @ColorInt
    public final int selectedColor;
    @ColorInt
    public final int unselectedColor;

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this view before the lookups below, which would otherwise return null.
        inflate(context, 2131558742, this);

        tabIcon0 = findViewById(R.id.tab_bar_icon_0);
        tabIcon1 = findViewById(R.id.tab_bar_icon_1);
        tabIcon2 = findViewById(R.id.tab_bar_icon_2);
        tabIcon3 = findViewById(R.id.tab_bar_icon_3);
        pageIndicator = findViewById(R.id.tab_bar_page_indicator);
        eventBadgeView = findViewById(R.id.tab_bar_event_count_badge);

        // Used only for the indicator, so it stays local.
        @ColorInt int backgroundColor = ColorCompat.getColor(context, 2131099699);
        selectedColor = ColorCompat.getColor(context, 2131100703);
        unselectedColor = ColorCompat.getColor(context, 2131101085);

        // No tab looks active until setActive runs, either from a tap or from setActiveTab.
        tabIcon0.setColorFilter(unselectedColor);
        tabIcon1.setColorFilter(unselectedColor);
        tabIcon2.setColorFilter(unselectedColor);
        tabIcon3.setColorFilter(unselectedColor);
        // Turns off the indicator's fading, so the underline stays drawn.
        pageIndicator.setFades(false);
        pageIndicator.setBackgroundColor(backgroundColor);
        pageIndicator.setSelectedColor(selectedColor);

        // The listener is told first and the bar updates afterwards, so the listener sees the
        // state from before the tap.
        tabIcon0.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onTabBarPositionSelected(0);
                        setActive(0);
                    }
                }
        );

        tabIcon1.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onTabBarPositionSelected(1);
                        setActive(1);
                    }
                }
        );

        tabIcon2.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onTabBarPositionSelected(2);
                        setActive(2);
                    }
                }
        );

        tabIcon3.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onTabBarPositionSelected(3);
                        setActive(3);
                    }
                }
        );
    }

    /**
     * Example: activeTab 2 leaves icons 0, 1 and 3 enabled with the unselected tint, and icon 2
     * disabled with the selected tint, so tapping the active tab fires nothing. A value outside 0
     * to 3 leaves every icon enabled and unselected.
     */
    private void setActive(int activeTab) {
        tabIcon0.setEnabled(activeTab != 0);
        tabIcon1.setEnabled(activeTab != 1);
        tabIcon2.setEnabled(activeTab != 2);
        tabIcon3.setEnabled(activeTab != 3);

        tabIcon0.setColorFilter(activeTab == 0 ? selectedColor : unselectedColor);
        tabIcon1.setColorFilter(activeTab == 1 ? selectedColor : unselectedColor);
        tabIcon2.setColorFilter(activeTab == 2 ? selectedColor : unselectedColor);
        tabIcon3.setColorFilter(activeTab == 3 ? selectedColor : unselectedColor);
    }

    public PageIndicator getPageIndicator() {
        return pageIndicator;
    }

    /**
     * Changes the look only; the listener is not notified.
     */
    public void setActiveTab(int tab) {
        setActive(tab);
    }

    public void setListener(@Nullable TabBarListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-null text, even an empty string, shows the badge; null hides it.
     */
    public void setEventBadgeCount(@Nullable String value) {
        if (value == null) {
            eventBadgeView.setVisibility(GONE);
        } else {
            eventBadgeView.setVisibility(VISIBLE);
            eventBadgeView.setText(value);
        }
    }
}
