/*
 * Declares the persistence contract that models use to look up, store and delete other models by
 * id and class, and to get the current user, the settings and the zones for the active circle. It
 * also declares how SQLite transactions are started and stopped.
 */
package net.zalmevex.model;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public interface StoreInterface {

    @Nullable
    public UserModel getCurrentUser();

    /**
     * May return null, as the annotation says. RequestModel and StateModel hand that null straight
     * to their own callers.
     */
    @Nullable
    public <T extends BaseModel> T getModel(@NonNull String id, @NonNull Class<T> clazz);

    public SettingsModel getSettingsModel();

    @Nullable
    public BaseModel getCurrentModel(@NonNull BaseModel model);

    public List<ZoneModel> getZonesForActiveCircle();

    public void storeModel(@NonNull BaseModel m);

    /**
     * Overloads with an SQLiteDatabase parameter take a database handle for the write, of the kind
     * startTransaction returns.
     */
    public void storeModel(@NonNull BaseModel m, @NonNull SQLiteDatabase db);

    public void deleteModel(@NonNull BaseModel m);

    public void deleteModel(@NonNull BaseModel m, @NonNull SQLiteDatabase db);
    
    public void deleteAllModels(@NonNull Class<? extends BaseModel> clazz);

    public SQLiteDatabase startTransaction();

    public SQLiteDatabase startTransaction(@NonNull SQLiteDatabase db);

    /**
     * closeDB says whether the database is also closed when the transaction stops.
     */
    public void stopTransaction(SQLiteDatabase db, boolean closeDB);

}
