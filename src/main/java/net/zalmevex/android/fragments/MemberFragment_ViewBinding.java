/*
 * Binds MemberFragment's recycler view, tracking-mode switch and swipe-refresh layout from the
 * source view, each taken through c_2 calls with its resource id and a field description, and
 * unbind clears the three fields. The stored fragment reference is nulled first, so a second
 * unbind throws IllegalStateException.
 */
package net.zalmevex.android.fragments;

import a4.c_2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.loading.ZalmevexSwipeRefreshLayout;
import net.zalmevex.android.ui.widget.TrackingModeSwitch;

public class MemberFragment_ViewBinding implements Unbinder {

    public MemberFragment fragment;

    public MemberFragment_ViewBinding(MemberFragment fragment, View source) {
        this.fragment = fragment;

        fragment.recyclerView = c_2.a(c_2.b(source, R.id.member_fragment_recycler_view, "field 'recyclerView'"), R.id.member_fragment_recycler_view, "field 'recyclerView'", RecyclerView.class);
        fragment.trackingModeSwitch = c_2.a(c_2.b(source, R.id.main_tracking_mode_switch, "field 'trackingModeSwitch'"), R.id.main_tracking_mode_switch, "field 'trackingModeSwitch'", TrackingModeSwitch.class);
        fragment.swipeRefreshLayout = c_2.a(c_2.b(source, R.id.member_fragment_swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.member_fragment_swipe_refresh_layout, "field 'swipeRefreshLayout'", ZalmevexSwipeRefreshLayout.class);}

    @Override
    public void unbind() {
        // Copying the field to a local before nulling it lets the three assignments below still
        // reach the fragment.
        MemberFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.recyclerView = null;
        fragment.trackingModeSwitch = null;
        fragment.swipeRefreshLayout = null;
    }
}
