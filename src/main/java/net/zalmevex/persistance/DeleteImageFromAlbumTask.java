/*
 * Marks image ids as deleted in the stored settings model and then drops them from the album
 * cache, doing both in doInBackground off the main thread. The optional callback is then invoked
 * from onPostExecute on the main thread.
 */
package net.zalmevex.persistance;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.model.SettingsModel;
import net.zalmevex.ui.album.AlbumCache;

public class DeleteImageFromAlbumTask extends AsyncTask<Void, Void, Void> {

    private Map<String, List<String>> imagesToDelete;
    private DeleteImageTaskCallback callback;

    public DeleteImageFromAlbumTask(Map<String, List<String>> imagesToDelete, DeleteImageTaskCallback callback)
    {
        this.imagesToDelete = imagesToDelete;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        DataStore dataStore = DataStore.from(FamilonetApplication.getInstance());
        SettingsModel settingsModel = dataStore.getSettingsModel();
        // A set merges the ids already marked deleted with the new ones, so an id listed twice, in
        // the settings or across map entries, is kept once; the stored order is not kept.
        Set<String> settingSet = new HashSet<>(settingsModel.getDeletedImages());

        // Only the map values are merged into the settings; the keys matter only to
        // AlbumCache.deleteImages.
        for (List<String> list : imagesToDelete.values()) {
            settingSet.addAll(list);
        }
        settingsModel.setDeletedImages(new ArrayList<>(settingSet));
        // The settings are persisted before the cache is touched.
        settingsModel.store();

        AlbumCache.deleteImages(imagesToDelete);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        // A null callback means completion is not reported.
        if (callback != null) {
            callback.onDeletionFinished();
        }
    }

    public interface DeleteImageTaskCallback {
        void onDeletionFinished();
    }
}
