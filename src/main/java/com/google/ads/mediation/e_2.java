package com.google.ads.mediation;

import app.activities.listeners.GroupActivityConsumer;
import app.ads.NativeAdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The group screen's native ad listener: a failed load ends the manager's loading and goes to the
 * screen's consumer; opening and closing go to the listeners the screen set on the manager.
 */
public final class e_2 extends AdListener {
    public final NativeAdManager manager;
    public final GroupActivityConsumer onFailed;

    public e_2(NativeAdManager manager, GroupActivityConsumer onFailed) {
        this.manager = manager;
        this.onFailed = onFailed;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        manager.setLoading(false);
        onFailed.accept(loadAdError);
    }

    @Override
    public void onAdOpened() {
        GroupActivityConsumer listener = manager.getSecondaryListener();
        if (listener != null) {
            listener.accept(this);
        }
    }

    @Override
    public void onAdClosed() {
        GroupActivityConsumer listener = manager.getPrimaryListener();
        if (listener != null) {
            listener.accept(this);
        }
    }
}
