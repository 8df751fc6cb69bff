/*
 * Keeps the place settings screen's dependencies and its running work. Alert requests started by
 * the check listener are added to disposables. onDetach drops the weakly held view, clears
 * disposables and empties pendingTasks, so no work is kept for a detached screen.
 */
package placesettings;

import services.SettingsService;
import zones.ZoneRepository;

import io.reactivex.Scheduler;

import disposables.CompositeDisposable;

import mvp.BasePresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.account2.ConsistencyRepository;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.persistance.DataStore;

public final class PlaceSettingsPresenter extends BasePresenter {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final FamilonetApplication app;
    public final ArrayList pendingTasks = new ArrayList();
    public final SettingsService settingsService;
    public final Scheduler scheduler;
    public final ConsistencyRepository consistencyRepository;
    public final DataStore dataStore;
    /** The screen's data source, which is also its settings service. */
    public final ZoneRepository zoneRepository;

    public PlaceSettingsPresenter(SettingsService settingsService, DataStore dataStore, Scheduler scheduler, FamilonetApplication app, ConsistencyRepository consistencyRepository) {
        super(5);
        this.settingsService = settingsService;
        // The same settingsService object is also used as a ZoneRepository. Passing one that is
        // not a ZoneRepository fails here with a ClassCastException.
        this.zoneRepository = (ZoneRepository) settingsService;
        this.dataStore = dataStore;
        this.scheduler = scheduler;
        this.app = app;
        this.consistencyRepository = consistencyRepository;
    }

    @Override // mvp.BasePresenter
    public final void onDetach(boolean z) {
        // The base view field holds a WeakReference, which is cleared and nulled so the presenter
        // no longer refers to the activity.
        WeakReference weakReference = (WeakReference) this.view;
        if (weakReference != null) {
            weakReference.clear();
            this.view = null;
        }
        this.disposables.clear();
        this.pendingTasks.clear();
    }
}
