/*
 * A LinearLayout that inflates its header layout into itself and keeps the title, description,
 * badge and title-with-badge container found in it. Its text setters and badge click listener are
 * passed on to those views.
 */
package net.zalmevex.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.location2.ClickDispatcher;

import callbacks2.Action;

import net.zalmevex.android.R;

public class GroupDetailsHeaderView extends LinearLayout {

    public static final int DEFAULT_STATE = 0;

    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView descriptionView;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final LinearLayout titleAndBadgeContainer;

    public GroupDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaches the layout to this view, so it must run before the lookups below or they return
        // null.
        inflate(context, 2131558572, this);

        titleView = findViewById(R.id.group_details_title);
        descriptionView = findViewById(R.id.group_details_description);
        badge = findViewById(R.id.group_details_badge);
        titleAndBadgeContainer = findViewById(R.id.title_and_badge_container);
    }

    public void setBadgeClickListener(Action listener) {
        // Wraps the action in a ClickDispatcher with code 5; each call replaces the badge's
        // previous listener.
        badge.setOnClickListener(new ClickDispatcher(listener, 5));
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setDescription(CharSequence text) {
        descriptionView.setText(text);
    }

    public LinearLayout getTitleAndBadgeContainer() {
        return titleAndBadgeContainer;
    }
}
