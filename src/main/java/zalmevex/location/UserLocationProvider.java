/*
 * Sends the device's current location as a check-in for a set of user ids. getMemberLocations
 * checks GPS, then location permission, then the current user, and returns an error Completable at
 * the first failure. Otherwise it takes one fix from the Play Services provider and uploads it
 * through LocationUploader, completing when the upload completes.
 */
package zalmevex.location;


import app.location.playservices.PlayServicesLocationProvider;

import app.common.AppUtils;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.Single;

import app.account2.LocationUploader;

import app.di.DeviceInfo;

import android.location.Location;

import net.zalmevex.android.feature.permissions.NoLocationPermission;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.NoCurrentUserException;
import net.zalmevex.android.providers.NoGpsEnabledException;

public final class UserLocationProvider
{
    public final PlayServicesLocationProvider sessionManager;

    public final DataStore dataStore;

    public final Application application;

    public final LocationUploader locationProvider;

    public final DeviceInfo gpsChecker;

    public UserLocationProvider(PlayServicesLocationProvider sessionManager, DataStore dataStore, Application application, LocationUploader locationProvider, DeviceInfo gpsChecker)
    {
        this.sessionManager = sessionManager;
        this.dataStore = dataStore;
        this.application = application;
        this.locationProvider = locationProvider;
        this.gpsChecker = gpsChecker;
    }

    public final Completable getMemberLocations(String[] userIds)
    {
        // The checks run in this order, so with GPS off only the GPS error is reported, even if
        // location permission is also missing.
        if (!gpsChecker.isGpsEnabled())
        {
            return Completable.error(new NoGpsEnabledException());
        }

        if (!AppUtils.hasAnyLocationPermission(application))
        {
           return Completable.error(new NoLocationPermission());
        }

        try
        {
            // A NoCurrentUserException thrown here is returned as an error Completable instead of
            // reaching the caller.
            UserModel currentUser = dataStore.getCurrentUserNonNull();
            // Being a Single, the provider delivers one fix per subscription, and no upload starts
            // until the returned Completable is subscribed; the accuracy is truncated to an int,
            // e.g. 12.7 m is sent as 12.
            Single<Location> locationUpdates = sessionManager.locationUpdates();
            // The current user and the requested ids are taken when this call is made; the fix
            // goes to those circles as a check-in.
            return locationUpdates.flatMapCompletable(location -> locationProvider.uploadLocation(LocationModel.createCheckInModel(
                    currentUser.getId(), currentUser.getName(), location.getLongitude(), location.getLatitude(),
                    location.getBearing(), location.getSpeed(), (int) location.getAccuracy(), null, null, null, userIds)));
        }
        catch (NoCurrentUserException e)
        {
            return Completable.error(e);
        }
    }

}
