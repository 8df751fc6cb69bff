/*
 * Builds the car screen's object graph by hand. Builder takes the app's AppComponent and a
 * MyspinModule carrying the activity, and build() creates the component. The constructor makes one
 * TrackingLoader and one IntentProvider, which are shared by the activity and the member fragment.
 * The rest of each target's fields come from the app's providers or from fresh objects.
 */
package net.zalmevex.android.myspin;

import app.geocoding.ReverseGeocoder;
import app.injection2.AppComponent;

import net.zalmevex.android.display.toast.Toaster;
import net.zalmevex.android.providers.IntentProvider;
import net.zalmevex.android.service.tracking.MemberSource;
import net.zalmevex.android.service.tracking.TrackingLoader;

/** The car screen's graph: the app's graph (its Parent) and the screen's own objects. */
public final class MyspinActivityComponent {
  /**
   * A graph exposing newMyspinBuilder lets callers get this screen's Builder from the module
   * alone.
   */
  public interface Parent {
    Builder newMyspinBuilder(MyspinModule module);
  }

  public static final class MyspinModule {
    final MyspinActivity activity;

    public MyspinModule(MyspinActivity activity) {
      this.activity = activity;
    }
  }

  public static final class Builder {
    private final AppComponent app;
    private final MyspinModule module;

    public Builder(AppComponent app, MyspinModule module) {
      this.app = app;
      this.module = module;
    }

    public MyspinActivityComponent build() {
      return new MyspinActivityComponent(app, module.activity);
    }
  }

  private final AppComponent app;
  private final MyspinActivity activity;
  private final TrackingLoader trackingLoader;
  private final IntentProvider intentProvider;

  MyspinActivityComponent(AppComponent app, MyspinActivity activity) {
    this.app = app;
    this.activity = activity;
    trackingLoader = new TrackingLoader(app.application);
    intentProvider = new IntentProvider(app.application);
  }

  /**
   * Each call creates a new MemberSource and Toaster, while trackingLoader is shared; the Toaster
   * is bound to the component's activity, not to target.
   */
  void injectMembers(MyspinActivity target) {
    target.familonet = app.familonetProvider.get();
    target.dataStore = app.dataStoreProvider.get();
    target.locationEvents = trackingLoader;
    target.memberSource = new MemberSource(app.application);
    target.toaster = new Toaster(activity);
    target.locationProvider = intentProvider;
    target.mainScheduler = app.mainSchedulerProvider.get();
  }

  /**
   * The fragment gets the activity's trackingLoader as its component and the activity itself as
   * navigator; each call makes a new ReverseGeocoder given the io scheduler.
   */
  void inject(MyspinMemberFragment target) {
    target.dataStore = app.dataStoreProvider.get();
    target.component = trackingLoader;
    target.geocoder = new ReverseGeocoder(app.application, app.ioSchedulerProvider.get());
    target.application = app.application;
    target.scheduler = app.mainSchedulerProvider.get();
    target.navigator = activity;
    target.locationProvider = intentProvider;
  }
}
