package com.bumptech.glide;

import android.app.Activity;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * The app's keyboard helper under the name its callers use: while subscribed, a view is kept above
 * the soft keyboard.
 */
public final class d_2 {
    private d_2() {
    }

    /**
     * Pads the bottom of the view by the keyboard's height while the keyboard is open. Disposing the
     * returned subscriptions removes the listener.
     */
    public static Ta.b_2 g(Activity activity, View view) {
        Ta.b_2 subscriptions = new Ta.b_2();
        int bottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            int keyboard = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom + keyboard);
            return insets;
        });
        subscriptions.add(io.reactivex.rxjava3.disposables.Disposable.fromAction(
                () -> ViewCompat.setOnApplyWindowInsetsListener(view, null)));
        return subscriptions;
    }
}
