package net.zalmevex.android.tracking.campaigns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.support.CommonUtils;

import app.injection2.AppComponent;

import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.persistance.DataStore;

import notifier.CampaignNotifier;

/**
 * Reads three boolean extras and checks each campaign on its own, so one broadcast can show
 * several campaign notifications.
 */
public class CampaignBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The store and the notifier are looked up again on every broadcast.
		FamilonetApplication app = FamilonetApplication.fromContext(context);
		AppComponent notifierComponent = app.appComponent;
		DataStore store = (DataStore) notifierComponent.dataStoreProvider.get();
		CampaignNotifier notifier = new CampaignNotifier(app, 1);

		if (intent.getBooleanExtra("campaign-broadcast-receiver-campaign-group", false)) {
			// The group campaign shows only when the user has no circles.
			if (store.getCircleList().size() == 0) {
				notifier.showGroupCampaign();
			}
		}
		if (intent.getBooleanExtra("campaign-broadcast-receiver-campaign-invite", false)) {
			List<CircleModel> circleList = store.getCircleList();
			// The invite campaign shows only when there is exactly one circle and that circle has
			// a single user.
			if (circleList.size() == 1) {
				String id = circleList.get(0).getId();
				if (store.getUsers(id).size() == 1) {
					notifier.showInviteCampaign(id);
				}
			}
		}
		if (intent.getBooleanExtra("campaign-broadcast-receiver-campaign-place", false)) {
			List<CircleModel> circleList = store.getCircleList();
			List<?> places = CommonUtils.getDatabase(app).getZones();
			// The place campaign shows only when there is exactly one circle and exactly one
			// place.
			if (circleList.size() == 1 && places.size() == 1) {
				notifier.showPlaceCampaign();
			}
		}
	}
}
