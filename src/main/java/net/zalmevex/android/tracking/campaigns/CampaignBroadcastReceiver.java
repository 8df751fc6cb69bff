/*
 * Decides on each broadcast which of three campaign notifications to show, one for each boolean
 * extra in the intent. Every onReceive rebuilds the three campaign holders from the app component,
 * fetching a store, the application and a new CampaignNotifier for each, and then checks their
 * flags in turn, so one intent can show several notifications. The group campaign shows when there
 * are no circles. The invite campaign shows when there is exactly one circle with exactly one
 * user. The place campaign shows when there is exactly one circle and exactly one stored place.
 */
package net.zalmevex.android.tracking.campaigns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import avatar.InitialsAvatarSource;

import campaign.CampaignAction;

import data.PlaceStore;

import app.places.ActionHolderC;

import app.injection2.AppComponent;

import java.util.ArrayList;
import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.persistance.DataStore;

import notifier.CampaignNotifier;

public class CampaignBroadcastReceiver extends BroadcastReceiver {
	public CampaignAction groupCampaign;
	public InitialsAvatarSource inviteCampaign;
	public ActionHolderC placeCampaign;

	@Override
	public final void onReceive(Context context, Intent intent) {
		FamilonetApplication app = FamilonetApplication.fromContext(context);
		AppComponent notifierComponent = app
				.appComponent
				.appComponent;

		DataStore groupStore = (DataStore) notifierComponent.dataStoreProvider.get();
		FamilonetApplication groupApplication = (FamilonetApplication) notifierComponent.applicationProvider.get();
		CampaignNotifier groupNotifier = new CampaignNotifier(groupApplication, 1);
		groupCampaign = new CampaignAction(18, groupStore, groupNotifier);

		DataStore inviteStore = (DataStore) notifierComponent.dataStoreProvider.get();
		FamilonetApplication inviteApplication = (FamilonetApplication) notifierComponent.applicationProvider.get();
		CampaignNotifier inviteNotifier = new CampaignNotifier(inviteApplication, 1);
		inviteCampaign = new InitialsAvatarSource(13, inviteStore, inviteNotifier);

		DataStore placeStore = (DataStore) notifierComponent.dataStoreProvider.get();
		FamilonetApplication placeApplication = (FamilonetApplication) notifierComponent.applicationProvider.get();
		CampaignNotifier placeNotifier = new CampaignNotifier(placeApplication, 1);
		// Unlike the other two holders, the place campaign also receives the component's
		// application field, which the place check later uses to reach PlaceStore.
		placeCampaign = new ActionHolderC(placeStore, notifierComponent.application, placeNotifier, false, 8);

		if (intent.getBooleanExtra("campaign-broadcast-receiver-campaign-group", false)) {
			CampaignAction campaign = groupCampaign;
			if (((DataStore) campaign.store).getCircleList().size() == 0) {
				((CampaignNotifier) campaign.notifier).showGroupCampaign();
			}
		}
		if (intent.getBooleanExtra("campaign-broadcast-receiver-campaign-invite", false)) {
			InitialsAvatarSource campaign = inviteCampaign;
			DataStore store = (DataStore) campaign.store;
			List<CircleModel> circleList = store.getCircleList();
			// Example: one circle whose id maps to a single user shows the invite for that circle
			// id; two circles, or one circle with two users, show nothing.
			if (circleList.size() == 1) {
				String id = circleList.get(0).getId();
				if (store.getUsers(id).size() == 1) {
					((CampaignNotifier) campaign.notifier).showInviteCampaign(id);
				}
			}
		}
		if (intent.getBooleanExtra("campaign-broadcast-receiver-campaign-place", false)) {
			ActionHolderC campaign = placeCampaign;
			List<CircleModel> circleList = ((DataStore) campaign.store).getCircleList();
			ArrayList<?> places = PlaceStore.from((FamilonetApplication) campaign.application).getPlaces();
			// Both counts must be exactly one; zero places or a second circle suppresses the
			// notification.
			if (circleList.size() == 1 && places.size() == 1) {
				((CampaignNotifier) campaign.notifier).showPlaceCampaign();
			}
		}
	}
}
