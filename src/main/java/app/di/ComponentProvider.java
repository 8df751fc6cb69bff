package app.di;

import com.google.android.ump.ConsentInformation;

import net.zalmevex.android.persistance.DataStore;

import app.di3.ApplicationProvider;
import app.di3.ScopedProvider;

import javax.inject.Provider;

import appsetup.AppInfo;

import analytics.AnalyticsTracker;

import app.billing.BillingManager;

import app.ads.InterstitialAdManager;

/**
 * kind picks the product. Kind 0 builds SettingsSync from AppInfo and DeviceInfo, and kind 1 an
 * AnalyticsTracker from AppInfo and DataStore. Any other kind builds an InterstitialAdManager from
 * BillingManager and the consent information. Each provider must yield the type cast for its kind.
 */
public final class ComponentProvider implements ScopedProvider {
    public final int kind;
    public final ApplicationProvider module;
    public final Provider firstProvider;
    public final Provider secondProvider;

    public ComponentProvider(ApplicationProvider module, Provider firstProvider, Provider secondProvider, int kind) {
        this.kind = kind;
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        Object instance;
        switch (kind) {
            case 0: {
                ApplicationProvider module = (ApplicationProvider) this.module;
                instance = new SettingsSync(module.application,
                        (AppInfo) firstProvider.get(), (DeviceInfo) secondProvider.get());
                break;
            }
            case 1: {
                ApplicationProvider module = (ApplicationProvider) this.module;
                instance = new AnalyticsTracker(module.application,
                        (AppInfo) firstProvider.get(), (DataStore) secondProvider.get());
                break;
            }

            default: {
                ApplicationProvider module = (ApplicationProvider) this.module;
                instance = new InterstitialAdManager(module.application,
                        (BillingManager) firstProvider.get(), (ConsentInformation) secondProvider.get());
            }
        }

        return instance;
    }
}
