/*
 * Supplies direct-share targets from the user's circles, each pointing at GroupPickerActivity with
 * the circle id in the circle-id-for-sharing extra. onCreate pulls the dependencies from the app
 * component, and onGetChooserTargets uses them. That method returns an empty list when there is no
 * account; otherwise it takes at most the first eight circles, rating the active one 0.9 and the
 * rest 0.7. Each icon is loaded through a Single on the injected scheduler.
 */
package net.zalmevex.android.service;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;
import android.service.chooser.ChooserTargetService;

import app.listeners.CallbackDispatcher;

import images.ImageLoader;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import app.injection2.AppComponent;

import java.util.ArrayList;
import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.activities.GroupPickerActivity;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.persistance.DataStore;

/**
 * Offers the user's circles / groups as direct share targets.
 */
@TargetApi(23)
public class ZalmevexGroupChooser extends ChooserTargetService {
	public DataStore dataStore;
	public Familonet familonet;
	public Scheduler executor;
	public ImageLoader imageLoader;

	@Override
	public final void onCreate() {
		super.onCreate();

		final AppComponent appComponent = FamilonetApplication.fromContext(this).appComponent;
		dataStore = (DataStore) appComponent.dataStoreProvider.get();
		familonet = (Familonet) appComponent.familonetProvider.get();
		executor = (Scheduler) appComponent.schedulerProvider.get();
		imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
	}

	/**
	 * Returns up to eight circles as share targets; the active circle gets the higher score.
	 */
	@Override
	public final List<ChooserTarget> onGetChooserTargets(ComponentName componentName, IntentFilter intentFilter) {
		ArrayList<ChooserTarget> targets = new ArrayList<>();
		if (!familonet.hasAccount()) {
			return targets;
		}

		List<CircleModel> circles = dataStore.getCircleList();
		if (circles.size() > 0) {
			String clsName = GroupPickerActivity.class.getCanonicalName();
			ComponentName cls = new ComponentName(getPackageName(), clsName);

			// The cap keeps list order: with 12 circles only indices 0 to 7 become targets, and
			// with 3 circles all three do.
			final List<CircleModel> topCircles = circles.subList(0, Math.min(8, circles.size()));
			for (CircleModel circle : topCircles) {
				Bundle extras = new Bundle(1);
				extras.putString("circle-id-for-sharing", circle.getId());
				final String activeGroupId = dataStore.getActiveGroupId();
				float rating = circle.getId().equals(activeGroupId) ? 0.9F : 0.7F;
				String title = circle.getTitle(dataStore);
				CallbackDispatcher getIconType = new CallbackDispatcher(11, this, circle);
				// Each icon is awaited before the next circle is handled, so the call takes up to
				// eight icon loads in sequence.
				Single iconSingle = Single.create(getIconType).subscribeOn(executor);
				// Blocks until the icon has been loaded on the scheduler
				Icon icon = (Icon) iconSingle.blockingGet();
				ChooserTarget chooserTarget = new ChooserTarget(title, icon, rating, cls, extras);
				targets.add(chooserTarget);
			}
		}
		return targets;
	}

}
