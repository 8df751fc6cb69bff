/*
 * Attaches click listeners to the delete and logout rows of the account screen, routes taps to the
 * activity's dialog methods, and removes the listeners again on unbind.
 */
package net.zalmevex.android.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class MyAccountActivity_ViewBinding implements Unbinder {

    private MyAccountActivity target;

    /**
     * The views are kept here so unbind can detach their listeners; the activity has no fields for
     * them.
     */
    private View deleteContainer;
    private View logoutContainer;

    public MyAccountActivity_ViewBinding(MyAccountActivity target, View source) {
        this.target = target;

        deleteContainer = Utils.findRequiredView(source, R.id.account_delete_container, "method 'showDeleteDialog'");
        // The debouncing listener drops taps that follow the first one too quickly, so a double
        // tap does not open two dialogs.
        deleteContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.showDeleteDialog();
            }
        });

        logoutContainer = Utils.findRequiredView(source, R.id.account_log_out, "method 'showLogoutDialog'");
        logoutContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.showLogoutDialog();
            }
        });
    }

    @Override
    public final void unbind() {
        // The check comes before any clearing, so a second call fails before touching the already
        // nulled views.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        deleteContainer.setOnClickListener(null);
        deleteContainer = null;

        logoutContainer.setOnClickListener(null);
        logoutContainer = null;
    }
}
