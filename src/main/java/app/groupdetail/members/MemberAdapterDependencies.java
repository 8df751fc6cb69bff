/*
 * Bundles what member rows need: the application, the session, and an image loader and billing
 * manager fetched from the app component.
 */
package app.groupdetail.members;

import app.billing.BillingManager;
import app.injection2.AppComponent;
import images.ImageLoader;
import app.session.InitialsAvatarSource;

import net.zalmevex.android.FamilonetApplication;

public final class MemberAdapterDependencies {
    public final FamilonetApplication application;
    public final InitialsAvatarSource session;
    public final ImageLoader dataRepository;
    public final BillingManager locationRepository;

    public MemberAdapterDependencies(FamilonetApplication application, InitialsAvatarSource session) {
        this.application = application;
        this.session = session;
        // Each provider is read only once, here, so every row bound through this object shares the
        // same loader and billing manager.
        AppComponent component = FamilonetApplication.fromContext(application).appComponent;
        dataRepository = (ImageLoader) component.imageLoaderProvider.get();
        locationRepository = (BillingManager) component.billingManagerProvider.get();
    }

}
