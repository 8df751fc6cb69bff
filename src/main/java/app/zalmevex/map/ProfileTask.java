/*
 * Runs one of three map-fragment steps chosen by kind. Kind 0 disables the my-location button;
 * kind 1 re-enables it, then handles what was queued, with a pending member id taking priority
 * over a pending group id, each cleared after use, and finally updates invite visibility. Any
 * other kind hands all known locations to the map fragment and rebuilds its clusters.
 */
package app.zalmevex.map;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;

import app.members.LocationEntry;
import net.zalmevex.android.model.UserModel;

public final class ProfileTask implements Runnable {
   public final int kind;
   public final FamilyMapFragment profile;

   public ProfileTask(FamilyMapFragment profile, int kind) {
      this.kind = kind;
      this.profile = profile;
   }

   @Override public final void run() {
      switch (kind) {
         case 0: {
            this.profile.myLocationButton.setEnabled(false);
            return;
         }

         case 1: {
            FamilyMapFragment profile = this.profile;
            profile.myLocationButton.setEnabled(true);
            if (!TextUtils.isEmpty(profile.pendingUserId)) {
               HashMap map = profile.locationsByUserId;
               // Other code synchronized on the same map cannot change it mid-read; a member with
               // a known location gets zone groups built from that one entry, otherwise the member
               // is drawn from the data store.
               synchronized (map) {
                  LocationEntry location = (LocationEntry) profile.locationsByUserId.get(profile.pendingUserId);
                  if (location != null) {
                     profile.drawerOffset = profile.buildZoneGroups(Collections.singletonList(location));
                  } else {
                     profile.renderSingleMember(profile.dataStore.getModel(profile.pendingUserId, UserModel.class));
                  }

                  profile.pendingUserId = null;
               }
            } else if (!TextUtils.isEmpty(profile.lastGroupId)) {
               profile.onLocationSelected(profile.eventTracker.find(profile.lastGroupId));
               profile.lastGroupId = null;
            }

            profile.updateInviteVisibility();
            return;
         }

         default: {
            FamilyMapFragment profile = this.profile;
            GroupMapFragment mapFragment = profile.mapFragment;
            mapFragment.pendingItems = profile.locationsByUserId.values();
            mapFragment.updateClusters();
            return;
         }
      }
   }
}
