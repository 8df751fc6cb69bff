package app.album;

import app.share.model.SharedImageModel;

// Photo item for the adapter.
public final class PhotoItem {

    /**
     * Photo shown in one grid cell, set only by AlbumAdapter.buildItems.
     */
    public SharedImageModel photo;

}
