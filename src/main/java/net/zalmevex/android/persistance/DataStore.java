/*
 * Persists app models as JSON rows in a local SQLite database and serves them back through
 * in-memory caches. Writes go through storeModel or storeModels into persistModel, which upserts
 * one row per model id and copies filter columns (class, circle, publisher, event type, hidden,
 * event index) out of the model. Reads build a WHERE clause from optional filters, fetch the json
 * column newest first by the autoincrement order column, and decode each row into a model. Decoded
 * models are cached by class simple name plus id, and query results by a string built from every
 * filter argument; stores and deletes drop the affected class's cached results. Per-circle read
 * progress lives in a read_state table, string settings in a settings table with their own cache,
 * and the active circle id in shared preferences; most model and settings access synchronizes on
 * the static LOCK.
 */
package net.zalmevex.android.persistance;

import text.StringUtils;

import helpers.PermissionHelper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.Logger2;
import app.ui.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import auth.AuthIdProvider;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.CircleModelBuilder;
import net.zalmevex.android.model.Circleable;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.IBaseModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.QueuedTrackingModel;
import net.zalmevex.android.model.RequestModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneactionModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStore {

    public static final int DEFAULT_EVENTLIST_SIZE = 50;

    /**
     * Database name
     */
    public static final String DB_NAME = "familonet";

    /**
     * The current database version.
     * Increasing this number will trigger a migration.
     */
    static final int DB_VERSION = 65;

    /**
     * Maximum number of items to store in cache
     */
    static final int CACHE_MAX_SIZE = 300;

    /**
     * Column names of the model table follow. C_CLASS holds the model's class simple name, and the
     * model queries filter on it so that rows of different model types sharing one table stay
     * apart.
     */
    static final String C_CLASS = "class";
    /**
     * C_JSON holds the model's full encodeAll() output and is the only column decoded back into a
     * model; the other columns are copies kept for filtering and sorting.
     */
    static final String C_JSON = "json";
    static final String C_CIRCLE = "circle";
    static final String C_EVENT_TYPE = "event_type";
    static final String C_EVENT_MODEL_TYPE = "event_model_type";
    static final String C_PUBLISHER = "publisher";
    static final String C_CREATED = "created";
    /**
     * C_ID is the model id and is UNIQUE in the model table, so an insert with CONFLICT_REPLACE
     * for an existing id replaces that row; the settings table uses the same column name as its
     * primary key.
     */
    static final String C_ID = "_id";
    /**
     * C_ORDER is the AUTOINCREMENT primary key. Lists sort on it descending so the most recently
     * inserted row comes first, and persistModel carries a row's old value over on updates so the
     * row keeps its place.
     */
    static final String C_ORDER = "_order";
    /**
     * Stores EventModel.getIndex(); read_state progress is compared against this column, not
     * against C_ORDER.
     */
    static final String C_EVENT_INDEX = "_event_index";
    static final String C_SETTING = "setting";
    /**
     * Events store 1 or 0 here. Queries that leave hidden rows out use "hidden != 1 OR hidden is
     * null", so rows with a NULL value still match.
     */
    static final String C_HIDDEN = "hidden";
    static final String DB_MODELTABLE = "model_store";
    static final String DB_SETTINGSTABLE = "settings";
    /**
     * Shared-preferences key for the active circle id; it lives outside the database, so clear()
     * does not reset it.
     */
    static final String PREF_ACTIVEGROUP = "pref-activegroup";

    /**
     * Static, so every DataStore instance synchronizes on the same monitor; queryDumps holds it
     * across a query and the caching of that query's result.
     */
    static final Object LOCK = new Object();
    /**
     * Decoded models keyed by class simple name followed directly by the id, e.g. "UserModel" +
     * "u1" gives "UserModelu1"; SimpleLRUCache caps it at CACHE_MAX_SIZE entries.
     */
    private final Map<String, IBaseModel> cache;
    /**
     * Raw JSON result arrays of queryDumps, keyed by buildCacheKey. The same array instance is
     * handed to every caller that hits a key, so callers must not modify it.
     */
    private final Map<String, String[]> queryCache;
    /**
     * Setting values by key. saveSetting writes here before the database, and loadSetting caches
     * only non-null values.
     */
    private final Map<String, String> settingsCache;
    /**
     * Maps a class simple name to the queryCache keys stored for it, so that clearQueryCache can
     * drop one class's results. It is a plain HashMap, and every access synchronizes on the map
     * itself.
     */
    private final Map<String, Set<String>> queryCacheKeys;
    private final Context context;
    private final SharedPreferences prefs;
    private final DbHelper dbHelper;

    public DataStore(Application context) {
        this.context = context;
        // Each cache is wrapped with synchronizedMap because an access-ordered LinkedHashMap
        // relinks entries on get, so even reads change the map and need the lock.
        this.cache = Collections.synchronizedMap(new SimpleLRUCache<IBaseModel>());
        this.queryCache = Collections.synchronizedMap(new SimpleLRUCache<String[]>());
        this.queryCacheKeys = new HashMap<>();
        this.dbHelper = DbHelper.getInstance(context);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.settingsCache = Collections.synchronizedMap(new SimpleLRUCache<String>());
    }

    /**
     * Simple Least Recently Used cache.
     */
    @Deprecated
    public static final class SimpleLRUCache<T>
            extends LinkedHashMap<String, T> {

        /**
         * The initial capacity is ceil(300 / 0.75) + 1 = 401, so the map does not resize before
         * eviction starts. The true flag orders entries by access, which makes the eldest entry
         * the least recently read or written.
         */
        public SimpleLRUCache() {
            super((int) Math.ceil(CACHE_MAX_SIZE / 0.75) + 1, .75f, true);
        }

        /**
         * LinkedHashMap calls this after each insertion. Returning true once size exceeds
         * CACHE_MAX_SIZE evicts the eldest entry, so the map holds at most 300 entries; the 301st
         * put drops the least recently used key.
         */
        @Override
        public boolean removeEldestEntry(final Map.Entry<String, T> eldest) {
            return size() > CACHE_MAX_SIZE;
        }
    }

    /**
     * A model with a null or empty id gets one from generateId before it is stored, and
     * deleteModel(IBaseModel) does nothing for it.
     */
    private static boolean hasId(final IBaseModel baseModel) {
        final String id = baseModel.getId();
        return id != null && !id.isEmpty();
    }

    private static String buildCacheKey(final String simpleName,
                                        final int offset,
                                        final int rows,
                                        final int maxAge,
                                        final int minAge,
                                        final String afterId,
                                        final int[] eventTypes,
                                        final boolean excludeEventTypes,
                                        final String[] modelTypes,
                                        final boolean excludeModelTypes,
                                        final String publisher,
                                        final boolean excludePublisher,
                                        final String circleId
    ) {
        // Joins the scalar filters with "-", and null values appear as "null": ("EventModel", 0,
        // 10, 0, 0, null, …) with no publisher or circle starts
        // "EventModel-0-10-0-0-null-null-false-null". Model types, then event types, are appended
        // only when non-empty, each group preceded by its exclude flag, so included model types
        // {"a","b"} add "-false-a-b".
        String keyToCache = simpleName + "-" + offset + "-" + rows + "-" + maxAge + "-" + minAge + "-" + afterId + "-" + publisher + "-" + excludePublisher + "-" + circleId;
        if (modelTypes != null && modelTypes.length > 0) {
            keyToCache += "-" + excludeModelTypes;
            for (final String modelType : modelTypes) {
                keyToCache += "-" + modelType;
            }
        }
        if (eventTypes != null && eventTypes.length > 0) {
            keyToCache += "-" + excludeEventTypes;
            for (final int eventType : eventTypes) {
                keyToCache += "-" + eventType;
            }
        }
        return keyToCache;
    }

    /**
     * Empties the model and settings tables and all three caches under LOCK. The read_state rows
     * and the active-group preference are left in place.
     */
    public void clear() {
        synchronized (LOCK) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(DB_MODELTABLE, null, null);
            db.delete(DB_SETTINGSTABLE, null, null);
            this.cache.clear();
            this.queryCache.clear();
            this.settingsCache.clear();
        }
    }

    /**
     * Returns null until setActiveGroupId, or the fallback in getActiveGroup, has stored an id.
     */
    public String getActiveGroupId() {
        return prefs.getString(PREF_ACTIVEGROUP, null);
    }

    public void setActiveGroupId(final String activeGroup) {
        // apply() writes to disk asynchronously, but the in-memory preference, and so
        // getActiveGroupId, sees the new value at once.
        prefs.edit().putString(PREF_ACTIVEGROUP, activeGroup).apply();
    }

    @NonNull
    public List<UserModel> getUsers() {
        // Passes the stored id as is, without the first-circle fallback that getActiveGroup
        // applies.
        return getUsers(getActiveGroupId());
    }

    @NonNull
    public List<UserModel> getUsersExcludingMyself(final String circle) {
        return getUsers(circle, true);
    }

    @NonNull
    public List<UserModel> getUsers(final String circle) {
        return getUsers(circle, false);
    }

    /**
     * Keeps only the circles where the current user's tracking mode is the same enum constant as
     * the argument, so a null argument selects circles where the user has no mode. Without a
     * current user an immutable empty list comes back.
     */
    @NonNull
    public List<CircleModel> getCircleList(@Nullable final UserModel.TrackingMode trackingMode) {
        final UserModel currentUser = getCurrentUser();
        if (currentUser == null) {
            return Collections.emptyList();
        }

        // getCircleList() returns a fresh ArrayList when a user exists, so removing through the
        // iterator is allowed here.
        final List<CircleModel> circles = getCircleList();
        final Iterator<CircleModel> iterator = circles.iterator();
        while (iterator.hasNext()) {
            final CircleModel circleModel = iterator.next();
            final UserModel.TrackingMode trackingModeForCircle = currentUser.getTrackingMode(circleModel);
            if (trackingModeForCircle != trackingMode) {
                iterator.remove();
            }
        }
        return circles;
    }

    /**
     * Starts from every stored user and removes those not in the circle. When excludeMyself is
     * set, the current user is also removed by id; with no current user, excludedUserId is null,
     * equals never matches and nobody is removed.
     */
    @NonNull
    private List<UserModel> getUsers(final String circle, final boolean excludeMyself) {
        final UserModel currentUser = getCurrentUser();
        final String excludedUserId = currentUser != null ? currentUser.getId() : null;

        final List<UserModel> circleUsers = getAllUsers();
        final Iterator<UserModel> iterator = circleUsers.iterator();
        while (iterator.hasNext()) {
            final UserModel userModel = iterator.next();
            if (!userModel.isInCircle(circle) || (excludeMyself && userModel.getId().equals(excludedUserId))) {
                iterator.remove();
            }
        }
        return circleUsers;
    }

    /**
     * Reads every stored circle row, with no row limit and no age window, and keeps only those
     * whose id appears in the current user's getCircles(). Without a current user an immutable
     * empty list is returned.
     */
    @NonNull
    public List<CircleModel> getCircleList() {
        final String circleModelClass = "CircleModel";
        final UserModel user = getCurrentUser();
        if (user == null) {
            return Collections.emptyList();
        }

        final List<CircleModel> list = new ArrayList<>();
        // queryDumps(name, 0, 0, 0) means rows 0, so no LIMIT, and maxAge and minAge 0, so no age
        // window; the array may come straight from queryCache.
        final String[] dumps = queryDumps(circleModelClass, 0, 0, 0);
        if (dumps != null) {
            final List<String> circlesOfUser = Arrays.asList(user.getCircles());
            for (final String dump : dumps) {
                try {
                    final JSONObject json = new JSONObject(dump);
                    final CircleModel obj = new CircleModelBuilder().build();
                    obj.decode(json);

                    // Only circles that are kept are written into the model cache; the others are
                    // decoded and dropped.
                    if (circlesOfUser.contains(obj.getId())) {
                        cache.put(obj.getClass().getSimpleName() + obj.getId(), obj);
                        list.add(obj);
                    }
                } catch (final JSONException e) {
                    Logger2.warn(e);
                }
            }
        }
        return list;
    }

    /**
     * Decodes every stored UserModel row and puts each into the model cache, so later getModel
     * calls for these ids are served from memory. Rows that fail to parse are logged and left out.
     */
    @NonNull
    public List<UserModel> getAllUsers() {
        final String simpleName = "UserModel";
        final List<UserModel> list = new ArrayList<>();
        final String[] dumps = queryDumps(simpleName, 0, 0, 0);

        if (dumps != null) {
            for (final String dump : dumps) {
                try {
                    final JSONObject json = new JSONObject(dump);
                    final UserModel obj = new UserModel();
                    obj.decode(json);
                    cache.put(simpleName + obj.getId(), obj);
                    list.add(obj);
                } catch (final JSONException e) {
                    Logger2.error(e, "getAllUsers");
                }
            }
        }
        return list;
    }

    /**
     * Decodes events through the cached queryDumps path, newest first. offset and rows page the
     * result, and rows 0 returns all. afterId keeps only events inserted after that event. Every
     * decoded event is written into the model cache.
     */
    public List<EventModel> getEventList(final int offset,
                                         final int rows,
                                         @Nullable final String afterId,
                                         @Nullable final int[] eventTypes,
                                         final boolean excludeEventTypes,
                                         @Nullable final String[] modelTypes,
                                         final boolean excludeModelTypes,
                                         @Nullable final String publisher,
                                         final boolean excludePublisher,
                                         @Nullable final String circleId
    ) {
        final String simpleName = "EventModel";
        final List<EventModel> eventModelList = new ArrayList<>();
        final String[] dumps = queryDumps(simpleName, offset, rows, 0, 0, afterId, eventTypes, excludeEventTypes, modelTypes, excludeModelTypes, publisher, excludePublisher, circleId);
        if (dumps != null) {
            for (final String dump : dumps) {
                try {
                    final JSONObject json = new JSONObject(dump);
                    final EventModel obj = new EventModel();
                    obj.decode(json);
                    cache.put(simpleName + obj.getId(), obj);
                    eventModelList.add(obj);
                } catch (final JSONException e) {
                    Logger2.error(e, "getEventList");
                }
            }
        }
        return eventModelList;
    }

    /**
     * Loads events, optionally per circle only those ordered after the event id the map holds for that circle.
     */
    @NonNull
    public List<EventModel> getEventList(final int rows,
                                         @Nullable final Map<String, String> afterIdsByCircle,
                                         @Nullable final String[] modelTypes,
                                         final boolean excludeModelTypes,
                                         @Nullable final String publisher,
                                         final boolean excludePublisher) {
        // Builds its own query and bypasses queryCache, so each call reads the database. rows goes
        // straight into the LIMIT clause, and neither event types nor an age window are applied
        // here.
        final String simpleName = "EventModel";
        String[] dumps;
        synchronized (LOCK) {
            final String limit = String.valueOf(rows);
            final SQLiteDatabase db = dbHelper.getReadableDatabase();

            String selection = C_CLASS + "=?";
            final List<String> selectionArgsList = new ArrayList<>();
            selectionArgsList.add(simpleName);
            // With modelTypes {"a","b"} this appends " AND (event_model_type=? OR
            // event_model_type=?)"; with excludeModelTypes it appends " AND event_model_type!=?
            // AND event_model_type!=?" instead. Each placeholder gets one argument, added in the
            // same order.
            if (modelTypes != null && modelTypes.length > 0) {
                for (int j = 0; j < modelTypes.length; j++) {
                    selectionArgsList.add(modelTypes[j]);
                    if (excludeModelTypes) {
                        selection += " AND " + C_EVENT_MODEL_TYPE + "!=?";
                    } else if (j == 0) {
                        selection += " AND (" + C_EVENT_MODEL_TYPE + "=?";
                    } else {
                        selection += " OR " + C_EVENT_MODEL_TYPE + "=?";
                    }
                }
                if (!excludeModelTypes) {
                    selection += ")";
                }
            }

            // This is the default
            selection += " AND (" + C_HIDDEN + "!=? OR " + C_HIDDEN + " is null)";
            // The "1" fills the hidden placeholder, so rows with hidden=1 are left out while rows
            // where hidden is NULL still pass.
            selectionArgsList.add(String.valueOf(1));
            // For a map {c1: "", c2: "e5"} this appends " AND ((circle =?) OR (circle =? and
            // _order > (select _order from model_store where _id=?)))" in key order. c1 then
            // contributes all of its events, and c2 only those inserted after event e5; if e5 has
            // no row, the subquery is NULL and c2 contributes nothing.
            if (afterIdsByCircle != null && !afterIdsByCircle.isEmpty()) {
                // The keys are copied to an array once, so each clause and its arguments are
                // appended in the same order.
                final String[] circles = afterIdsByCircle.keySet().toArray(new String[afterIdsByCircle.keySet().size()]);
                for (int j = 0; j < circles.length; j++) {
                    if (j == 0) {
                        selection += " AND (";
                    } else {
                        selection += " OR ";
                    }
                    final String afterId = afterIdsByCircle.get(circles[j]);
                    if (TextUtils.isEmpty(afterId)) {
                        selection += "(" + C_CIRCLE + " =?)";
                        selectionArgsList.add(circles[j]);
                    } else {
                        selection += "(" + C_CIRCLE + " =? and " + C_ORDER + " > (select " + C_ORDER + " from " + DB_MODELTABLE + " where " + C_ID + "=?))";
                        selectionArgsList.add(circles[j]);
                        selectionArgsList.add(afterId);
                    }
                }
                selection += ")";
            }
            // An empty publisher adds no clause. Otherwise the stored publisher must equal it, or
            // differ from it when excludePublisher is set; rows stored without a publisher hold
            // the string "null" and so pass the "!=" form.
            if (!TextUtils.isEmpty(publisher)) {
                if (excludePublisher) {
                    selection += " AND " + C_PUBLISHER + "!=?";
                } else {
                    selection += " AND " + C_PUBLISHER + "=?";
                }
                selectionArgsList.add(publisher);
            }

            final String[] selectionArgs = new String[selectionArgsList.size()];
            selectionArgsList.toArray(selectionArgs);

            final Cursor cursor = db.query(
                    DB_MODELTABLE,
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    C_ORDER + " DESC",
                    limit
            );
            // The array is sized from the row count before reading. If reading any row throws, the
            // whole result becomes null, which the decode loop below treats as no events.
            dumps = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                try {
                    final int index = cursor.getColumnIndex(C_JSON);
                    dumps[i] = cursor.getString(index);
                    i++;
                } catch (final Exception e) {
                    Logger2.error(e, "Exception while loading model from store");
                    dumps = null;
                    break;
                }
            }
            cursor.close();
        }

        // Decoding works like the other getEventList overload: rows with bad JSON are logged and
        // skipped, and good ones are cached.
        final List<EventModel> eventModelList = new ArrayList<>();
        if (dumps != null) {
            for (final String dump : dumps) {
                try {
                    final JSONObject json = new JSONObject(dump);
                    final EventModel obj = new EventModel();
                    obj.decode(json);
                    cache.put(simpleName + obj.getId(), obj);
                    eventModelList.add(obj);
                } catch (final JSONException e) {
                    Logger2.error(e, "getEventList");
                }
            }
        }
        return eventModelList;
    }

    /**
     * Returns the highest C_EVENT_INDEX among matching events, counting hidden ones too. It
     * returns 0 when nothing matches or the stored value does not parse as an int.
     */
    public int getLastReadEventIndex(@Nullable final int[] eventTypes,
                                     final boolean excludeEventTypes,
                                     @Nullable final String[] modelTypes,
                                     final boolean excludeModelTypes,
                                     @Nullable final String publisher,
                                     final boolean excludePublisher,
                                     @Nullable final String circleId) {
        // ignoreShowOnList is true, so getColumnFromLastEvent adds no hidden clause, and the
        // isChat flag has no effect here.
        final String columnName = (String) getColumnFromLastEvent("EventModel", C_EVENT_INDEX, eventTypes, excludeEventTypes, modelTypes, excludeModelTypes, publisher, excludePublisher, circleId, C_EVENT_INDEX, true, true);
        try {
            if (!StringUtils.isEmpty(columnName)) {
                return Integer.parseInt(columnName);
            }
        } catch (final NumberFormatException e) {
            Logger2.warn(e);
        }
        return 0;
    }

    /**
     * Applies the same class, model-type, event-type, publisher and circle filters as the list
     * queries, sorts by orderByColumnName descending and reads columnName from the first row only
     * (LIMIT "1"). The value comes back as a string, or null when no row matches or the query
     * throws.
     */
    private Object getColumnFromLastEvent(final String className,
                                          final String columnName,
                                          @Nullable final int[] eventTypes,
                                          final boolean excludeEventTypes,
                                          @Nullable final String[] modelTypes,
                                          final boolean excludeModelTypes,
                                          @Nullable final String publisher,
                                          final boolean excludePublisher,
                                          @Nullable final String circleId,
                                          final String orderByColumnName,
                                          final boolean isChat,
                                          final boolean ignoreShowOnList) {
        synchronized (LOCK) {
            Cursor cursor = null;
            String lastId = null;
            try {
                final SQLiteDatabase db = dbHelper.getReadableDatabase();

                String selection = C_CLASS + "=?";
                final List<String> selectionArgsList = new ArrayList<>();
                selectionArgsList.add(className);
                if (modelTypes != null && modelTypes.length > 0) {
                    for (int i = 0; i < modelTypes.length; i++) {
                        selectionArgsList.add(modelTypes[i]);
                        if (excludeModelTypes) {
                            selection += " AND " + C_EVENT_MODEL_TYPE + "!=?";
                        } else if (i == 0) {
                            selection += " AND (" + C_EVENT_MODEL_TYPE + "=?";
                        } else {
                            selection += " OR " + C_EVENT_MODEL_TYPE + "=?";
                        }
                    }
                    if (!excludeModelTypes) {
                        selection += ")";
                    }
                }
                if (eventTypes != null && eventTypes.length > 0) {
                    for (int i = 0; i < eventTypes.length; i++) {
                        selectionArgsList.add(String.valueOf(eventTypes[i]));
                        if (excludeEventTypes) {
                            selection += " AND " + C_EVENT_TYPE + "!=?";
                        } else if (i == 0) {
                            selection += " AND (" + C_EVENT_TYPE + "=?";
                        } else {
                            selection += " OR " + C_EVENT_TYPE + "=?";
                        }
                    }
                    if (!excludeEventTypes) {
                        selection += ")";
                    }
                }
                // When it is applied, the hidden clause drops rows whose hidden value equals the
                // argument: "1" by default, or "0" when isChat is set, so chat lookups see only
                // rows with hidden=1 or NULL.
                if (!ignoreShowOnList) {
                    selection += " AND (" + C_HIDDEN + "!=? OR " + C_HIDDEN + " is null)";
                    selectionArgsList.add(String.valueOf(isChat ? 0 : 1));
                }
                if (!TextUtils.isEmpty(publisher)) {
                    if (excludePublisher) {
                        selection += " AND " + C_PUBLISHER + "!=?";
                    } else {
                        selection += " AND " + C_PUBLISHER + "=?";
                    }
                    selectionArgsList.add(publisher);
                }
                if (!TextUtils.isEmpty(circleId)) {
                    selection += " AND " + C_CIRCLE + "=?";
                    selectionArgsList.add(circleId);
                }
                final String[] selectionArgs = new String[selectionArgsList.size()];
                selectionArgsList.toArray(selectionArgs);

                // The sort column is concatenated into the SQL, not bound. C_ORDER picks the last
                // inserted row, and C_EVENT_INDEX picks the row with the highest event index.
                final String orderBy = orderByColumnName + " DESC";
                cursor = db.query(
                        DB_MODELTABLE,
                        new String[]{columnName},
                        selection,
                        selectionArgs,
                        null,
                        null,
                        orderBy,
                        "1"
                );
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(columnName);
                    // getString on an INTEGER column returns its decimal text, which the numeric
                    // callers parse back into an int.
                    lastId = cursor.getString(index);
                }
            } catch (final Exception e) {
                Logger2.error(e, "Exception getting the ID of the last Chat EventModel");
            } finally {
                PermissionHelper.closeQuietly(cursor);
            }
            return lastId;
        }
    }

    /**
     * Returns the id of the newest matching event by insertion order (C_ORDER), leaving out
     * hidden=1 rows, or null when none match. getIncomingRequests uses it as the afterId lower
     * bound.
     */
    public String getLastEventId(@Nullable final int[] eventTypes,
                                 final boolean excludeEventTypes,
                                 @Nullable final String[] modelTypes,
                                 final boolean excludeModelTypes,
                                 @Nullable final String publisher,
                                 final boolean excludePublisher,
                                 @Nullable final String circleId) {
        return (String) getColumnFromLastEvent("EventModel", C_ID, eventTypes, excludeEventTypes, modelTypes, excludeModelTypes, publisher, excludePublisher, circleId, C_ORDER, false, false);
    }

    /**
     * Returns the C_ORDER of the last inserted row of modelClass, optionally filtered by
     * publisher. With no row the lookup gives null; Integer.parseInt(null) then throws
     * NumberFormatException, and catching it leaves order at 0.
     */
    public int getOrderForLastEvent(@Nullable final String publisher,
                                    final boolean excludePublisher,
                                    final Class<? extends IBaseModel> modelClass) {
        int order = 0;
        try {
            String s = (String) getColumnFromLastEvent(modelClass.getSimpleName(), C_ORDER, null, false, null, false, publisher, excludePublisher, null, C_ORDER, false, true);
            order = Integer.parseInt(s);
        } catch (NumberFormatException ignored) {
        }

        return order;
    }

    /**
     * Counts non-hidden events in the active circle, with no event-type or publisher filter.
     */
    public int getTotalEventCount(@Nullable final String[] modelTypes, final boolean excludeModelTypes) {
        return getRowCount(EventModel.class, null, false, modelTypes, excludeModelTypes, null, false, getActiveGroupId());
    }

    public int getTotalEventCount(@Nullable final int[] eventTypes,
                                  final boolean excludeEventTypes,
                                  @Nullable final String[] modelTypes,
                                  final boolean excludeModelTypes,
                                  @Nullable final String publisher,
                                  final boolean excludePublisher) {
        return getRowCount(EventModel.class, eventTypes, excludeEventTypes, modelTypes, excludeModelTypes, publisher, excludePublisher, getActiveGroupId());
    }

    /**
     * Counts through a hand-built SELECT count(*) instead of query(), so the selection starts with
     * a literal "Where" and is appended after the table name. The filters match those of
     * queryDumpsFromPersistence except afterId and the age window.
     */
    private <T extends IBaseModel> int getRowCount(final Class<T> clazz,
                                                   @Nullable final int[] eventTypes,
                                                   final boolean excludeEventTypes,
                                                   @Nullable final String[] modelTypes,
                                                   final boolean excludeModelTypes,
                                                   @Nullable final String publisher,
                                                   final boolean excludePublisher,
                                                   @Nullable final String circle) {
        synchronized (LOCK) {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();

            String selection = "Where class=?";
            final List<String> selectionArgsList = new ArrayList<>();
            selectionArgsList.add(clazz.getSimpleName());
            if (modelTypes != null && modelTypes.length > 0) {
                for (int i = 0; i < modelTypes.length; i++) {
                    selectionArgsList.add(modelTypes[i]);
                    if (excludeModelTypes) {
                        selection += " AND " + C_EVENT_MODEL_TYPE + "!=?";
                    } else if (i == 0) {
                        selection += " AND (" + C_EVENT_MODEL_TYPE + "=?";
                    } else {
                        selection += " OR " + C_EVENT_MODEL_TYPE + "=?";
                    }
                }
                if (!excludeModelTypes) {
                    selection += ")";
                }
            }
            if (eventTypes != null && eventTypes.length > 0) {
                for (int i = 0; i < eventTypes.length; i++) {
                    selectionArgsList.add(String.valueOf(eventTypes[i]));
                    if (excludeEventTypes) {
                        selection += " AND " + C_EVENT_TYPE + "!=?";
                    } else if (i == 0) {
                        selection += " AND (" + C_EVENT_TYPE + "=?";
                    } else {
                        selection += " OR " + C_EVENT_TYPE + "=?";
                    }
                }
                if (!excludeEventTypes) {
                    selection += ")";
                }
            }
            selection += " AND (" + C_HIDDEN + "!=? OR " + C_HIDDEN + " is null)";
            selectionArgsList.add(String.valueOf(1));
            if (!TextUtils.isEmpty(publisher)) {
                if (excludePublisher) {
                    selection += " AND " + C_PUBLISHER + "!=?";
                } else {
                    selection += " AND " + C_PUBLISHER + "=?";
                }
                selectionArgsList.add(publisher);
            }
            if (!TextUtils.isEmpty(circle)) {
                selection += " AND " + C_CIRCLE + "=?";
                selectionArgsList.add(circle);
            }

            String query = "Select count(*) from " + DB_MODELTABLE + " " + selection;
            String[] selectionArgs = new String[selectionArgsList.size()];
            selectionArgsList.toArray(selectionArgs);

            return getCount(db, query, selectionArgs);
        }
    }

    /**
     * Reads the first column of the first row as a string and parses it. An empty cursor gives 0,
     * and any exception, including a parse failure, is logged and also gives 0.
     */
    private int getCount(final SQLiteDatabase db, final String query, final String[] selectionArgs) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.rawQuery(query, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                String[] columnNames = cursor.getColumnNames();
                if (columnNames != null && columnNames.length >= 1) {
                    final int index = cursor.getColumnIndex(columnNames[0]);
                    String countString = cursor.getString(index);
                    count = Integer.parseInt(countString);
                }

            }
        } catch (final Exception e) {
            Logger2.error(e, "Exception while loading model from store");
        } finally {
            PermissionHelper.closeQuietly(cursor);
        }
        return count;
    }

    @NonNull
    public String getGroupName(@NonNull final CircleModel group) {
        // With auto title set, returns the names of the other members joined with ", ", so two
        // members named X and Y give "X, Y". With no other members, or auto title false or null,
        // the stored title is returned.
        if (group.isAutoTitle() != null && group.isAutoTitle()) {
            final List<UserModel> users = getUsersExcludingMyself(group.getId());
            final List<String> names = new ArrayList<>(users.size());
            for (@NonNull final UserModel user : users) {
                names.add(user.getName());
            }
            if (!UiUtils.isNullOrEmpty(names)) {
                return StringUtils.join(names, ", ");
            }
        }
        return group.getTitle();
    }

    /** The app's data store, for the car screens' fragments and views. */
    public static DataStore from(Context context) {
        // Resolves the store through the provider on the application object's component instead of
        // constructing a DataStore here.
        return FamilonetApplication.fromContext(context).appComponent.dataStoreProvider.get();
    }

    public void setActiveGroup(CircleModel group) {
        // Stores only the id; getActiveGroup reads the circle itself back from the model store.
        setActiveGroupId(group.getId());
    }

    /**
     * When no id is stored yet, takes the first entry of getCircleList(), which is the most
     * recently inserted circle row since results sort by C_ORDER descending, persists its id and
     * loads it. Returns null when the user has no circles, or when the stored id has neither a
     * cache entry nor a CircleModel row.
     */
    public CircleModel getActiveGroup() {
        String activeCircleId = getActiveGroupId();
        if (activeCircleId == null) {
            final List<CircleModel> circleList = getCircleList();
            if (circleList.isEmpty()) {
                return null;
            }
            activeCircleId = circleList.get(0).getId();
            setActiveGroupId(activeCircleId);
        }
        return getModel(activeCircleId, CircleModel.class);

    }

    /**
     * Loads the UserModel whose id getUserId reads from the account. Returns null when there is no
     * account or no stored model with that id.
     */
    public UserModel getCurrentUser() {
        final String userId = getUserId();
        if (userId == null) {
            return null;
        }
        return getModel(userId, UserModel.class);
    }

    @NonNull
    public UserModel getCurrentUserNonNull() throws NoCurrentUserException {
        // A missing user becomes the checked NoCurrentUserException, so callers have to handle the
        // no-user case explicitly.
        final UserModel currentUser = getCurrentUser();
        if (currentUser == null) {
            throw new NoCurrentUserException();
        }
        return currentUser;
    }

    /**
     * Returns null when either the user or an active circle is missing. getActiveGroup may store a
     * default active circle id as a side effect of this call.
     */
    public UserModel.TrackingMode getTrackingModeForUserInActiveGroup() {
        final UserModel currentUser = getCurrentUser();
        final CircleModel activeGroup = getActiveGroup();
        if (currentUser != null && activeGroup != null) {
            return currentUser.getTrackingMode(activeGroup);
        }
        return null;
    }

    /**
     * Reads the "userid" user data of the first account that AuthIdProvider.getAccounts returns;
     * with no accounts the result is null.
     */
    public String getUserId() {
        final AccountManager am = AccountManager.get(context);
        final Account[] accounts = AuthIdProvider.getAccounts(context);
        if (accounts.length > 0) {
            return am.getUserData(accounts[0], "userid");
        }
        return null;
    }

    @NonNull
    public String getUniqueUserIdentifier() {
        final String userId = getUserId();
        if (userId != null) {
            return userId;
        }
        return UUID.randomUUID().toString();
    }

    /**
     * Checks the model cache under class simple name plus id first. On a miss it instantiates
     * clazz reflectively, which needs an accessible no-argument constructor, and fills it from the
     * row with that id and class; getModelFromPersistence caches the loaded model. Returns null
     * when neither source has it or instantiation fails.
     */
    public <T extends IBaseModel> T getModel(@NonNull final String id, @NonNull final Class<T> clazz) {
        IBaseModel model = getCachedModel(clazz.getSimpleName() + id);

        if (model != null) {
            return clazz.cast(model);
        }

        try {
            model = clazz.newInstance();
            if (getModelFromPersistence(id, model)) {
                return (T) model;
            }
        } catch (final InstantiationException e) {
            Logger2.error(e, "could not instantiate model");
        } catch (final IllegalAccessException e) {
            Logger2.error(e, "could not access method or field on model");
        }
        return null;

    }

    /**
     * Returns null when the query fails; otherwise it returns every stored QueuedTrackingModel,
     * decoded newest first, skipping rows with bad JSON. These entries are not put into the model
     * cache. The list is typed as LocationModel while being filled and cast through List<?> at the
     * end; each element is a QueuedTrackingModel.
     */
    public List<QueuedTrackingModel> getTrackingQueue() {
        final String simpleName = "QueuedTrackingModel";
        final List<LocationModel> list = new ArrayList<>();
        final String[] dumps = queryDumps(simpleName, 0, 0, 0);
        if (dumps == null) {
            return null;
        }
        for (final String dump : dumps) {
            try {
                final JSONObject json = new JSONObject(dump);
                final LocationModel obj = new QueuedTrackingModel();
                obj.decode(json);
                list.add(obj);
            } catch (final JSONException e) {
                Logger2.error(e, "Loading failed!");
            }
        }
        return (List<QueuedTrackingModel>) (List<?>) list;
    }

    /**
     * Loads the row by id with no class filter, so a row of any model type with that id matches.
     * The subclass is chosen from the JSON "type" field: "zoneaction" gives a ZoneactionModel, and
     * any other value, including the empty string optString returns for a missing field, gives a
     * LocationModel built with that type. Returns null for a null id, a missing row or bad JSON,
     * and caches nothing.
     */
    public LocationModel getLocationModel(final String id) {
        if (id != null) {
            final String dump = loadDumpFromPersistence(id, null);
            if (dump != null) {
                try {
                    final JSONObject json = new JSONObject(dump);
                    final String type = json.optString("type");

                    final LocationModel locationModel;
                    if ("checkin".equals(type)) {
                        locationModel = new LocationModel("checkin");
                    } else if ("alert".equals(type)) {
                        locationModel = new LocationModel("alert");
                    } else if ("zoneaction".equals(type)) {
                        locationModel = new ZoneactionModel();
                    } else if ("livetracking".equals(type)) {
                        locationModel = new LocationModel("livetracking");
                    } else {
                        locationModel = new LocationModel(type);
                    }
                    locationModel.decode(json);
                    return locationModel;
                } catch (final JSONException e) {
                    Logger2.error(e, "Dump: %s", dump);
                }
            }
        }
        return null;
    }

    public List<RequestModel> getIncomingRequests(boolean onlyUnread) {
        final List<RequestModel> list = new ArrayList<>();
        // Takes the id of the newest CHECKIN_CREATED event the current user published in the
        // active circle. It then lists REQUEST_CREATED events in that circle inserted after that
        // one and not published by the user. With no such check-in the afterId is null, so every
        // matching request event is considered.
        final List<EventModel> events = getEventList(0,
                0,
                getLastEventId(new int[]{EventModel.Type.CHECKIN_CREATED.id},
                        false,
                        null,
                        false,
                        getUserId(),
                        false,
                        getActiveGroupId()
                ),
                new int[]{EventModel.Type.REQUEST_CREATED.id},
                false,
                null,
                false,
                getUserId(),
                true,
                getActiveGroupId()
        );

        for (final EventModel eventModel : events) {
            // getAssociatedModel is given this store to load the linked model. Anything that is
            // not a RequestModel addressed to the current user is skipped, and onlyUnread also
            // drops events whose isRead flag is set.
            final IBaseModel model = (IBaseModel) eventModel.getAssociatedModel(this);
            if (model instanceof RequestModel) {
                final RequestModel request = (RequestModel) model;
                if (TextUtils.equals(request.getRecipient(), getUserId())) {
                    if (!onlyUnread || !eventModel.isRead()) {
                        list.add(request);
                    }
                }
            }
        }

        return list;
    }

    @Nullable
    private String[] queryDumps(final String className, final int rows, final int maxAge, final int minAge) {
        // Uses offset 0 and no event-type, model-type, publisher or circle filters; rows 0 means
        // no limit, and maxAge or minAge 0 turns the age window off.
        return queryDumps(className, 0, rows, maxAge, minAge, null, null, false, null, false, null, false, null);
    }

    @Nullable
    private String[] queryDumps(final String className,
                                final int rows,
                                final int maxAge,
                                final int minAge,
                                final String publisher) {
        return queryDumps(className, 0, rows, maxAge, minAge, null, null, false, null, false, publisher, false, null);
    }

    /**
     * Serves the exact filter combination from queryCache when it is cached. Otherwise it runs the
     * query, caches a non-null result under its key and registers the key under className for
     * clearQueryCache. A null result means a read failure and removes any old entry for the key;
     * an empty array means no rows matched.
     */
    @Nullable
    private String[] queryDumps(final String className,
                                final int offset,
                                final int rows,
                                final int maxAgeSeconds,
                                final int minAgeSeconds,
                                @Nullable final String afterId,
                                @Nullable final int[] eventTypes,
                                final boolean excludeEventTypes,
                                @Nullable final String[] modelTypes,
                                final boolean excludeModelTypes,
                                @Nullable final String publisher,
                                final boolean excludePublisher,
                                @Nullable final String circleId) {
        String[] array;
        synchronized (queryCacheKeys) {
            final String keyToCache = buildCacheKey(className, offset, rows, maxAgeSeconds, minAgeSeconds, afterId, eventTypes, excludeEventTypes, modelTypes, excludeModelTypes, publisher, excludePublisher, circleId);
            array = queryCache.get(keyToCache);
            if (array != null) {
                return array;
            }
            // The class's key set has to exist before the query runs, because the caching step
            // below stores a result only when it finds a set for className.
            if (!queryCacheKeys.containsKey(className)) {
                queryCacheKeys.put(className, new HashSet<String>());
            }
        }
        // LOCK is held from the read until the result is cached, so no write can invalidate the
        // class in between.
        synchronized (LOCK) {
            array = queryDumpsFromPersistence(className, offset, rows, maxAgeSeconds, minAgeSeconds, afterId, eventTypes, excludeEventTypes, modelTypes, excludeModelTypes, publisher, excludePublisher, circleId);
            synchronized (queryCacheKeys) {
                if (array != null) {
                    Set<String> keys = queryCacheKeys.get(className);
                    if (keys != null) {
                        queryCache.put(buildCacheKey(className, offset, rows, maxAgeSeconds, minAgeSeconds, afterId, eventTypes, excludeEventTypes, modelTypes, excludeModelTypes, publisher, excludePublisher, circleId), array);
                        keys.add(buildCacheKey(className, offset, rows, maxAgeSeconds, minAgeSeconds, afterId, eventTypes, excludeEventTypes, modelTypes, excludeModelTypes, publisher, excludePublisher, circleId));
                    }
                } else {
                    // A failed read removes the key from the cache and from the class's key set,
                    // so later calls retry the database.
                    queryCache.remove(buildCacheKey(className, offset, rows, maxAgeSeconds, minAgeSeconds, afterId, eventTypes, excludeEventTypes, modelTypes, excludeModelTypes, publisher, excludePublisher, circleId));
                    queryCacheKeys.get(className).remove(buildCacheKey(className, offset, rows, maxAgeSeconds, minAgeSeconds, afterId, eventTypes, excludeEventTypes, modelTypes, excludeModelTypes, publisher, excludePublisher, circleId));
                }
            }
        }
        return array;
    }

    /**
     * Builds the WHERE clause from each non-empty filter, always adds the hidden exclusion, sorts
     * by C_ORDER descending and returns the json column of each row. Returns null on a row read
     * error and an empty array when no rows match.
     */
    @Nullable
    private String[] queryDumpsFromPersistence(final String className,
                                               final int offset,
                                               final int rows,
                                               final int maxAge,
                                               final int minAge,
                                               @Nullable final String afterId,
                                               @Nullable final int[] eventTypes,
                                               final boolean excludeEventTypes,
                                               @Nullable final String[] modelTypes,
                                               final boolean excludeModelTypes,
                                               @Nullable final String publisher,
                                               final boolean excludePublisher,
                                               @Nullable final String circleId) {
        synchronized (LOCK) {
            String[] dumps;
            int i = 0;

            // rows 0 means no LIMIT. Otherwise "offset,rows" is SQLite's skip-then-take form, so
            // offset 20 and rows 10 give "20,10", which returns rows 21 to 30 of the sorted
            // result.
            final String limit = (rows == 0) ? null : offset + "," + rows;

            final SQLiteDatabase db = dbHelper.getReadableDatabase();

            String selection = C_CLASS + "=?";
            final List<String> selectionArgsList = new ArrayList<>();
            selectionArgsList.add(className);
            if (modelTypes != null && modelTypes.length > 0) {
                for (int j = 0; j < modelTypes.length; j++) {
                    selectionArgsList.add(modelTypes[j]);
                    if (excludeModelTypes) {
                        selection += " AND " + C_EVENT_MODEL_TYPE + "!=?";
                    } else if (j == 0) {
                        selection += " AND (" + C_EVENT_MODEL_TYPE + "=?";
                    } else {
                        selection += " OR " + C_EVENT_MODEL_TYPE + "=?";
                    }
                }
                if (!excludeModelTypes) {
                    selection += ")";
                }
            }
            // Event type ids are bound as strings: included types {3,5} add " AND (event_type=? OR
            // event_type=?)" with arguments "3" and "5".
            if (eventTypes != null && eventTypes.length > 0) {
                for (int j = 0; j < eventTypes.length; j++) {
                    selectionArgsList.add(String.valueOf(eventTypes[j]));
                    if (excludeEventTypes) {
                        selection += " AND " + C_EVENT_TYPE + "!=?";
                    } else if (j == 0) {
                        selection += " AND (" + C_EVENT_TYPE + "=?";
                    } else {
                        selection += " OR " + C_EVENT_TYPE + "=?";
                    }
                }
                if (!excludeEventTypes) {
                    selection += ")";
                }
            }

            // This is the default
            selection += " AND (" + C_HIDDEN + "!=? OR " + C_HIDDEN + " is null)";
            selectionArgsList.add(String.valueOf(1));
            // Keeps rows inserted after the afterId row by comparing C_ORDER with a subquery. An
            // afterId with no row makes the subquery NULL, so nothing matches.
            if (!TextUtils.isEmpty(afterId)) {
                selection += " AND " + C_ORDER + " > (select " + C_ORDER + " from " + DB_MODELTABLE + " where " + C_ID + "=?)";
                selectionArgsList.add(afterId);
            }
            if (!TextUtils.isEmpty(publisher)) {
                if (excludePublisher) {
                    selection += " AND " + C_PUBLISHER + "!=?";
                } else {
                    selection += " AND " + C_PUBLISHER + "=?";
                }
                selectionArgsList.add(publisher);
            }
            if (!TextUtils.isEmpty(circleId)) {
                selection += " AND " + C_CIRCLE + "=?";
                selectionArgsList.add(circleId);
            }
            // The age window applies only when both bounds are non-zero. With maxAge 3600 and
            // minAge 60, it keeps rows whose C_CREATED (the store time in milliseconds) lies
            // between one hour and one minute ago; each bound reads the clock separately.
            if (maxAge != 0 && minAge != 0) {
                selection += " AND " + C_CREATED + ">? AND " + C_CREATED + "<?";
                selectionArgsList.add(Long.toString(new Date().getTime() - TimeUnit.SECONDS.toMillis(maxAge)));
                selectionArgsList.add(Long.toString(new Date().getTime() - TimeUnit.SECONDS.toMillis(minAge)));
            }

            final String orderBy = C_ORDER + " DESC";
            final String[] selectionArgs = new String[selectionArgsList.size()];
            selectionArgsList.toArray(selectionArgs);

            final Cursor cursor = db.query(
                    DB_MODELTABLE,
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    orderBy,
                    limit
            );
            // Sized from getCount before reading; if a row read throws, the method returns null
            // instead of a partly filled array.
            dumps = new String[cursor.getCount()];
            while (cursor.moveToNext()) {
                try {
                    final int index = cursor.getColumnIndex(C_JSON);
                    dumps[i] = cursor.getString(index);
                    i++;
                } catch (final Exception e) {
                    Logger2.error(e, "Exception while loading model from store");
                    dumps = null;
                    break;
                }
            }
            cursor.close();
            return dumps;
        }
    }

    /**
     * Returns the json of the first row with that id, also requiring the model's class simple name
     * when a model is passed. Returns null when no row matches. Only the cursor close is guarded
     * here, so query exceptions reach the caller.
     */
    private String loadDumpFromPersistence(final String id, @Nullable final IBaseModel model) {
        synchronized (LOCK) {
            String dump = null;
            Cursor cursor = null;
            try {
                final SQLiteDatabase db = dbHelper.getReadableDatabase();

                String selection = C_ID + "=?";
                final List<String> selectionArgsList = new ArrayList<>();
                selectionArgsList.add(id);
                if (model != null) {
                    selection += " AND " + C_CLASS + "=?";
                    selectionArgsList.add(model.getClass().getSimpleName());
                }
                final String[] selectionArgs = new String[selectionArgsList.size()];
                selectionArgsList.toArray(selectionArgs);

                cursor = db.query(
                        DB_MODELTABLE,
                        null,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null,
                        "1"
                );
                if (cursor.moveToFirst()) {
                    final int index = cursor.getColumnIndex(C_JSON);
                    dump = cursor.getString(index);
                }
            } finally {
                PermissionHelper.closeQuietly(cursor);
            }
            return dump;
        }
    }

    @Nullable
    private IBaseModel getCachedModel(@NonNull final String cacheKey) {
        final IBaseModel model = cache.get(cacheKey);
        if (model != null) {
            return model;
        }
        return null;
    }

    /**
     * Decodes the stored row into the given model and caches it under its class simple name and
     * decoded id. Returns false for a null id, a missing row or JSON that does not parse; on false
     * the model is not cached.
     */
    private boolean getModelFromPersistence(final String id, final IBaseModel model) {
        if (id != null) {
            final String dump = loadDumpFromPersistence(id, model);
            if (dump != null) {
                try {
                    final JSONObject json = new JSONObject(dump);
                    model.decode(json);
                    cache.put(model.getClass().getSimpleName() + model.getId(), model);
                    return true;
                } catch (final JSONException e) {
                    Logger2.error(e, "Something went wrong while trying to store a model");
                }
            }
        }
        return false;
    }

    /**
     * Counts non-hidden events with the same filters as queryDumpsFromPersistence, including
     * afterId but not the age window. The selection begins with "Where" because it is appended to
     * a raw SELECT count(*).
     */
    public int getEventListCount(@Nullable final String afterId,
                                 @Nullable final int[] eventTypes,
                                 final boolean excludeEventTypes,
                                 @Nullable final String[] modelTypes,
                                 final boolean excludeModelTypes,
                                 @Nullable final String publisher,
                                 final boolean excludePublisher,
                                 @Nullable final String circleId) {
        synchronized (LOCK) {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();

            String selection = "Where class=?";
            final List<String> selectionArgsList = new ArrayList<>();
            selectionArgsList.add(EventModel.class.getSimpleName());
            if (modelTypes != null && modelTypes.length > 0) {
                for (int j = 0; j < modelTypes.length; j++) {
                    selectionArgsList.add(modelTypes[j]);
                    if (excludeModelTypes) {
                        selection += " AND " + C_EVENT_MODEL_TYPE + "!=?";
                    } else if (j == 0) {
                        selection += " AND (" + C_EVENT_MODEL_TYPE + "=?";
                    } else {
                        selection += " OR " + C_EVENT_MODEL_TYPE + "=?";
                    }
                }
                if (!excludeModelTypes) {
                    selection += ")";
                }
            }
            if (eventTypes != null && eventTypes.length > 0) {
                for (int j = 0; j < eventTypes.length; j++) {
                    selectionArgsList.add(String.valueOf(eventTypes[j]));
                    if (excludeEventTypes) {
                        selection += " AND " + C_EVENT_TYPE + "!=?";
                    } else if (j == 0) {
                        selection += " AND (" + C_EVENT_TYPE + "=?";
                    } else {
                        selection += " OR " + C_EVENT_TYPE + "=?";
                    }
                }
                if (!excludeEventTypes) {
                    selection += ")";
                }
            }

            // This is the default
            selection += " AND (" + C_HIDDEN + "!=? OR " + C_HIDDEN + " is null)";
            selectionArgsList.add(String.valueOf(1));
            if (!TextUtils.isEmpty(afterId)) {
                selection += " AND " + C_ORDER + " > (select " + C_ORDER + " from " + DB_MODELTABLE + " where " + C_ID + "=?)";
                selectionArgsList.add(afterId);
            }
            if (!TextUtils.isEmpty(publisher)) {
                if (excludePublisher) {
                    selection += " AND " + C_PUBLISHER + "!=?";
                } else {
                    selection += " AND " + C_PUBLISHER + "=?";
                }
                selectionArgsList.add(publisher);
            }
            if (!TextUtils.isEmpty(circleId)) {
                selection += " AND " + C_CIRCLE + "=?";
                selectionArgsList.add(circleId);
            }

            String query = "Select count(*) from " + DB_MODELTABLE + " " + selection;
            String[] selectionArgs = new String[selectionArgsList.size()];
            selectionArgsList.toArray(selectionArgs);

            return getCount(db, query, selectionArgs);
        }
    }

    /**
     * For each circle id, marks the newest event by insertion order as read in every ReadState
     * type. A null array, or a circle with no events, changes nothing, and setRead never moves a
     * stored index backwards.
     */
    public void setEventsRead(@Nullable final String[] circleIds) {
        if (circleIds != null) {
            for (final String circle : circleIds) {
                final EventModel lastEvent = getLastEvent(circle);
                if (lastEvent != null) {
                    for (final ReadState.Type type : ReadState.Type.values()) {
                        setRead(lastEvent, type);
                    }
                }
            }
        }
    }

    /** The body of setEventsReadCompletable's action, for callers that run it themselves. */
    public static void runSetEventsRead(DataStore dataStore, String[] circleIds) {
        dataStore.setEventsRead(circleIds);
    }

    public Qa.a_2 setEventsReadCompletable(final String... circleIds) {
        return new ab.d_2(() -> setEventsRead(circleIds), 3);
    }

    public Qa.a_2 setEventsReadWithAllStatesCompletable() {
        return new ab.d_2(() -> {
            // Selects the same events as getIncomingRequests: request events in the active circle
            // after the user's last check-in, not published by the user.
            final List<EventModel> activeMatches = getEventList(0,
                    0,
                    getLastEventId(new int[]{EventModel.Type.CHECKIN_CREATED.id},
                            false,
                            null,
                            false,
                            getUserId(),
                            false,
                            getActiveGroupId()),
                    new int[]{EventModel.Type.REQUEST_CREATED.id},
                    false,
                    null,
                    false,
                    getUserId(),
                    true,
                    getActiveGroupId());
            for (@NonNull final EventModel event : activeMatches) {
                // Each event is deleted and then stored again with read set. The delete removes
                // the row, so storeModel finds no existing C_ORDER and AUTOINCREMENT gives the
                // re-inserted row a new, highest value.
                deleteModel(event);
                event.setRead(true);
                storeModel(event);
            }
        }, 3);
    }

    /**
     * Reads the newest EventModel row of the circle by C_ORDER and decodes it, or returns null
     * when the circle has no events. A JSON parse failure wipes the model and settings tables
     * through clear() and then throws.
     */
    private EventModel getLastEvent(@NonNull final String circle) {
        Cursor cursor = null;
        EventModel model = null;
        try {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();

            model = null;
            cursor = db.query(
                    DB_MODELTABLE,
                    new String[]{C_JSON, C_EVENT_INDEX},
                    C_CIRCLE + " = ? AND " + C_CLASS + " = ?",
                    new String[]{circle, EventModel.class.getSimpleName()},
                    null,
                    null,
                    C_ORDER + " DESC",
                    String.valueOf(1)
            );
            if (cursor.moveToFirst()) {
                @SuppressWarnings("UnnecessaryLocalVariable") Cursor c = cursor;
                final String json = c.getString(c.getColumnIndex(C_JSON));
                model = new EventModel();
                model.decode(new JSONObject(json));
            }
        } catch (final JSONException e) {
            clear();
            throw new RuntimeException("could not parse EventModel from db. cleared db", e);
        } finally {
            PermissionHelper.closeQuietly(cursor);
        }
        return model;
    }

    public List<EventModel> getEventsForNotificationcenter(final int limit,
                                                           @Nullable final EventModel.Type[] eventTypes,
                                                           @Nullable final String circle,
                                                           @Nullable final String publisher) {
        return getEvents(limit, eventTypes, circle, ReadState.Type.NOTIFICATION_CENTER, publisher);
    }

    /**
     * Lists up to limit events of the circle whose type is in eventTypes and whose publisher
     * differs from exclude, newest first. Each event's read flag is set from the read_state index
     * for that circle and readStateType: with a stored index of 7, an event at index 5 is read and
     * one at 9 is unread. The type ids are written into an IN list by EventModel.Type.joinIds
     * instead of being bound.
     */
    private List<EventModel> getEvents(final int limit,
                                       @Nullable final EventModel.Type[] eventTypes,
                                       @Nullable final String circle,
                                       @Nullable final ReadState.Type readStateType,
                                       @Nullable final String exclude) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String where = C_CIRCLE + " = ? AND " + C_EVENT_TYPE + " IN (" + EventModel.Type.joinIds(eventTypes) + ") AND " + C_CLASS + " = ? AND " + C_PUBLISHER + " != ? ";
        final Cursor cursor = db.query(
                DB_MODELTABLE,
                new String[]{C_JSON, C_EVENT_INDEX},
                where,
                new String[]{circle, EventModel.class.getSimpleName(), exclude},
                null,
                null,
                C_ORDER + " DESC",
                String.valueOf(limit)
        );
        // Looked up once before the loop, so every row is compared against the same stored index,
        // which is -1 when none exists.
        final int readStateIndex = getLastReadEventIndex(circle, readStateType);
        final List<EventModel> events = new ArrayList<>();
        while (cursor.moveToNext()) {
            try {
                final String json = cursor.getString(cursor.getColumnIndex(C_JSON));
                final boolean isRead = cursor.getInt(cursor.getColumnIndex(C_EVENT_INDEX)) <= readStateIndex;
                final EventModel event = new EventModel();
                event.decode(new JSONObject(json));
                event.setRead(isRead);
                events.add(event);
            } catch (final JSONException e) {
                // Closes the cursor before clear() and the throw, because the close after the loop
                // is skipped on this path.
                cursor.close();
                clear();
                throw new RuntimeException("could not parse EventModel from db. cleared db", e);
            }
        }
        cursor.close();
        return events;
    }

    /**
     * Writes the event's index for its circle and type only when it is not lower than the stored
     * one: with 12 stored, a new 10 is skipped and 12 or 15 is written. The (circle, type) primary
     * key together with CONFLICT_REPLACE keeps one row per pair.
     */
    private void setRead(EventModel event, ReadState.Type type) {
        final ContentValues values = new ContentValues();
        values.put(ReadState.COLUMN_GROUP, event.getCircle());
        values.put(ReadState.COLUMN_INDEX, event.getIndex());
        values.put(ReadState.COLUMN_TYPE, type.name());
        final String table = ReadState.TABLE_NAME;

        // The circle and type are read back from the ContentValues just filled, so the comparison
        // uses exactly the key that would be written.
        final int lastReadEventIndex = getLastReadEventIndex(values.getAsString(ReadState.COLUMN_GROUP), ReadState.Type.valueOf(values.getAsString(ReadState.COLUMN_TYPE)));
        final Integer newReadEventIndex = values.getAsInteger(ReadState.COLUMN_INDEX);
        if (lastReadEventIndex <= newReadEventIndex) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Returns the stored index for the circle and read-state type, or -1 when there is no row.
     */
    private int getLastReadEventIndex(@Nullable String circle, ReadState.Type type) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final Cursor cursor = db.query(
                ReadState.TABLE_NAME,
                new String[]{ReadState.COLUMN_INDEX},
                ReadState.COLUMN_TYPE + " = ? AND " + ReadState.COLUMN_GROUP + " = ?",
                new String[]{type.name(), circle},
                null,
                null,
                null
        );
        // We set the default to -1 in order to ignore the case when no previous event was read.
        // The database would otherwise always return 0 which will block any first event to be set as to READ later
        int lastIndex = -1;
        try {
            if (cursor.moveToFirst()) {
                final int indexPosition = cursor.getColumnIndex(ReadState.COLUMN_INDEX);
                lastIndex = cursor.getInt(indexPosition);
            }
        } finally {
            PermissionHelper.closeQuietly(cursor);
        }

        return lastIndex;
    }

    @NonNull
    public SQLiteDatabase startTransaction() {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        startTransaction(db);
        return db;
    }

    @NonNull
    public SQLiteDatabase startTransaction(@NonNull final SQLiteDatabase db) {
        db.beginTransaction();
        return db;
    }

    /**
     * Commits only when isSuccess is set; otherwise endTransaction rolls the work back. Does
     * nothing when no transaction is open, and each call ends one nesting level.
     */
    public void stopTransaction(final SQLiteDatabase db, final boolean isSuccess) {
        if (db.inTransaction()) {
            if (isSuccess) {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
        }
    }

    public void storeModel(@NonNull final IBaseModel model) {
        // Uses the helper's writable database and joins a transaction only if the caller has
        // opened one on it.
        storeModel(model, dbHelper.getWritableDatabase());
    }

    /**
     * Stores every pair's model with its paired order inside one transaction. Outdated UserModels
     * are skipped, and the others get an id if needed, are cached and upserted; an order of 0
     * keeps an existing row's order. The return value is false if any model failed to encode or
     * insert, but the transaction is committed in every case, so the rows that succeeded remain.
     */
    public boolean storeModels(List<Pair<IBaseModel, Integer>> models) {
        synchronized (LOCK) {
            boolean success = true;
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (Pair<IBaseModel, Integer> p : models) {
                IBaseModel model = p.first;
                int order = p.second;
                final String simpleName = model.getClass().getSimpleName();
                try {
                    if (isNewerVersionAvailable(model)) {
                        continue;
                    }
                    // Drops this class's cached query results before writing; LOCK is held until
                    // the write, so no concurrent queryDumps can cache the old rows in between.
                    clearQueryCache(simpleName);

                    if (!hasId(model)) {
                        model.generateId();
                    }

                    cache.put(simpleName + model.getId(), model);

                    final String json = model.encodeAll().toString();

                    String pub = null;
                    String modelType = null;
                    EventModel.Type eventType = null;
                    int sortOrder = -1;
                    int hidden = 0;
                    if (model instanceof EventModel) {
                        pub = ((EventModel) model).getPublisher();
                        // An event without an associated model type is stored with the literal
                        // "null", which a model-type filter of "null" then matches.
                        modelType = TextUtils.isEmpty(((EventModel) model).getAssociatedModelType()) ? "null" : ((EventModel) model).getAssociatedModelType();
                        eventType = ((EventModel) model).getType();
                        // Non-event models keep sortOrder -1, and persistModel leaves
                        // C_EVENT_INDEX NULL for them.
                        sortOrder = ((EventModel) model).getIndex();
                        hidden = ((EventModel) model).isHidden() ? 1 : 0;
                    }

                    String community = null;
                    if (model instanceof Circleable) {
                        community = ((Circleable) model).getCircle();
                    }
                    if (!persistModel(db, model.getId(), json, simpleName, EventModel.Type.nullableId(eventType), modelType, order, pub, community, sortOrder, hidden)) {
                        success = false;
                    }
                } catch (JSONException e) {
                    Logger2.error(e, "Something went wrong while trying to store a model");
                    success = false;
                }

            }
            try {
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return success;
        }
    }

    public void storeModel(@NonNull final IBaseModel model, @NonNull final SQLiteDatabase db) {
        storeModel(model, db, false);
    }

    /**
     * Does the same per-model steps as storeModels but always passes order 0, so a new row gets
     * the next autoincrement value and an existing row keeps its C_ORDER. When excludeOrder is
     * true the UserModel version check is skipped; both public overloads pass false.
     */
    private void storeModel(@NonNull final IBaseModel model, @NonNull final SQLiteDatabase db, final boolean excludeOrder) {
        synchronized (LOCK) {
            final String simpleName = model.getClass().getSimpleName();
            try {
                if (!excludeOrder) {
                    if (isNewerVersionAvailable(model)) {
                        return;
                    }
                }
                clearQueryCache(simpleName);

                if (!hasId(model)) {
                    model.generateId();
                }

                cache.put(simpleName + model.getId(), model);

                final String json = model.encodeAll().toString();

                String pub = null;
                String modelType = null;
                EventModel.Type eventType = null;
                int sortOrder = -1;
                int hidden = 0;
                if (model instanceof EventModel) {
                    pub = ((EventModel) model).getPublisher();
                    modelType = TextUtils.isEmpty(((EventModel) model).getAssociatedModelType()) ? "null" : ((EventModel) model).getAssociatedModelType();
                    eventType = ((EventModel) model).getType();
                    sortOrder = ((EventModel) model).getIndex();
                    hidden = ((EventModel) model).isHidden() ? 1 : 0;
                }

                String circle = null;
                if (model instanceof Circleable) {
                    circle = ((Circleable) model).getCircle();
                }
                persistModel(db, model.getId(), json, simpleName, EventModel.Type.nullableId(eventType), modelType, 0, pub, circle, sortOrder, hidden);
            } catch (final JSONException e) {
                Logger2.error(e, "Something went wrong while trying to store a model");
            }
        }
    }

    /**
     * Only UserModels are checked. The incoming model is dropped when the cached or stored copy
     * has a strictly higher getVersion(): stored version 5 rejects an incoming 4, while an
     * incoming 5 or 6 is stored.
     */
    private boolean isNewerVersionAvailable(final IBaseModel model) {
        if (model instanceof UserModel) {
            final IBaseModel currentModel = getCurrentModel(model);
            if (currentModel instanceof UserModel && ((UserModel) currentModel).getVersion() > ((UserModel) model).getVersion()) {
                Logger2.broadcaster.log("dropping outdated model: %s", model.toString());
                return true;
            }
        }
        return false;
    }

    @Nullable
    private IBaseModel getCurrentModel(@NonNull final IBaseModel model) {
        if (model.getId() != null) {
            String simpleName = model.getClass().getSimpleName();
            IBaseModel currentModel = getCachedModel(simpleName + model.getId());
            if (currentModel != null) {
                return currentModel;
            } else {
                try {
                    currentModel = model.getClass().newInstance();
                    if (getModelFromPersistence(model.getId(), currentModel)) {
                        return currentModel;
                    }
                } catch (InstantiationException e) {
                    Logger2.error(e, "could not instantiate model");
                } catch (IllegalAccessException e) {
                    Logger2.error(e, "could not access method or field on model");
                }
            }
        }
        return null;
    }

    /**
     * Removes each cached result registered for the class. The key set itself is kept, and later
     * queries for the class add to it again.
     */
    private void clearQueryCache(final String className) {
        synchronized (queryCacheKeys) {
            final Set<String> queryCachedKeysModel = queryCacheKeys.get(className);
            if (queryCachedKeysModel != null) {
                for (final String key : queryCachedKeysModel) {
                    queryCache.remove(key);
                }
            }
        }
    }

    public void deleteModel(@NonNull final IBaseModel model) {
        // Ignores models without an id; otherwise deletes the row matching both id and class and
        // drops only that model's cache entry.
        if (!hasId(model)) {
            return;
        }
        deleteModel(dbHelper.getWritableDatabase(), model.getId(), model.getClass().getSimpleName());
    }

    /**
     * Deletes each model by id alone, whatever its class, in one transaction, then empties the
     * whole model cache and query cache, which covers lists that mix classes.
     */
    public void deleteModels(final List<? extends IBaseModel> models) {
        if (UiUtils.isNullOrEmpty(models)) {
            return;
        }
        synchronized (LOCK) {
            final SQLiteDatabase db = startTransaction();
            for (final IBaseModel model : models) {
                db.delete(DB_MODELTABLE, C_ID + "=(?)", new String[]{model.getId()});
            }
            stopTransaction(db, true);
            cache.clear();
            queryCache.clear();
        }
    }

    /**
     * Deletes every row of the class. The whole model cache is emptied, but only this class's
     * query results are dropped.
     */
    public void deleteAllModels(final Class clazz) {
        synchronized (LOCK) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(DB_MODELTABLE, C_CLASS + "=?", new String[]{clazz.getSimpleName()});
            cache.clear();
            clearQueryCache(clazz.getSimpleName());
        }
    }

    /**
     * Deletes the row with that id whatever its class, then empties both the model cache and the
     * query cache.
     */
    public void deleteModel(final String id) {
        synchronized (LOCK) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(DB_MODELTABLE, C_ID + "=?", new String[]{id});
            cache.clear();
            queryCache.clear();
        }
    }

    /**
     * Here only this model's cache entry and its class's query results are dropped; other cached
     * models stay.
     */
    private void deleteModel(final SQLiteDatabase db, final String modelId, final String className) {
        synchronized (LOCK) {
            String where = C_ID + "=? AND " + C_CLASS + "=?";
            db.delete(DB_MODELTABLE, where, new String[]{modelId, className});

            String cacheKey = className + modelId;
            if (cache.containsKey(cacheKey)) {
                cache.remove(cacheKey);
            }
            clearQueryCache(className);
        }
    }

    /**
     * Upserts one model row keyed by its unique id. An order of 0 means the row's existing C_ORDER
     * is reused, and if there is none, C_ORDER is left out so AUTOINCREMENT assigns the next
     * value. CONFLICT_REPLACE deletes the old row and inserts a new one, so without carrying the
     * old order an update would move the model to the top of every newest-first list. Returns
     * false when the insert reports -1.
     */
    private boolean persistModel(@NonNull final SQLiteDatabase db,
                                 final String id,
                                 final String json,
                                 final String className,
                                 final int eventTypeId,
                                 final String modelType,
                                 int order,
                                 final String publisher,
                                 final String circle,
                                 final int eventIndex,
                                 final int hidden) {
        synchronized (LOCK) {
            if (order == 0) {
                order = getOrderFromPersistence(id);
            }
            final ContentValues values = new ContentValues();
            if (order > 0) {
                values.put(C_ORDER, order);
            }
            values.put(C_ID, id);
            values.put(C_JSON, json);
            values.put(C_CLASS, className);
            values.put(C_EVENT_TYPE, eventTypeId);
            // -1 leaves C_EVENT_INDEX NULL for non-event models.
            if (eventIndex != -1) {
                values.put(C_EVENT_INDEX, eventIndex);
            }
            values.put(C_HIDDEN, hidden);
            if (!TextUtils.isEmpty(modelType)) {
                values.put(C_EVENT_MODEL_TYPE, modelType);
            }
            // An empty publisher or circle is stored as the string "null", not SQL NULL, so "!="
            // filters on these columns still match such rows and only a filter value of "null"
            // equals them.
            if (!TextUtils.isEmpty(publisher)) {
                values.put(C_PUBLISHER, publisher);
            } else {
                values.put(C_PUBLISHER, "null");
            }
            if (!TextUtils.isEmpty(circle)) {
                values.put(C_CIRCLE, circle);
            } else {
                values.put(C_CIRCLE, "null");
            }
            // C_CREATED is set again on each store, so the age window in queryDumpsFromPersistence
            // measures time since the model was last written.
            values.put(C_CREATED, new Date().getTime());
            return db.insertWithOnConflict(
                    DB_MODELTABLE,
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
            ) > -1;
        }
    }

    /**
     * Returns the row's C_ORDER, or 0 when the id has no row or the query fails; persistModel
     * reads 0 as "no existing order".
     */
    public int getOrderFromPersistence(final String id) {
        synchronized (LOCK) {
            Cursor cursor = null;
            int order = 0;
            try {
                final SQLiteDatabase db = dbHelper.getReadableDatabase();
                order = 0;
                cursor = db.query(
                        DB_MODELTABLE,
                        new String[]{C_ORDER},
                        C_ID + "=?",
                        new String[]{id},
                        null,
                        null,
                        null,
                        "1"
                );
                if (cursor.moveToFirst()) {
                    order = cursor.getInt(cursor.getColumnIndex(C_ORDER));
                }
            } catch (final Exception e) {
                Logger2.error(e, "Exception while loading model from store");
            } finally {
                PermissionHelper.closeQuietly(cursor);
            }
            return order;
        }
    }

    public void queueTrackingForUpload(final QueuedTrackingModel locationModel) {
        // Stored under the class name QueuedTrackingModel, which is the class getTrackingQueue
        // queries.
        storeModel(locationModel);
    }

    /**
     * Serves from settingsCache first. On a miss it reads the single row with that key, caches the
     * value and returns it. A missing key returns null and is not cached, so it reaches the
     * database on each call; query errors are logged and also give null.
     */
    public String loadSetting(final String key) {
        final String cachedData = settingsCache.get(key);
        if (cachedData != null) {
            return cachedData;
        }
        synchronized (LOCK) {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.query(
                        DB_SETTINGSTABLE,
                        null,
                        C_ID + "=?",
                        new String[]{key},
                        null,
                        null,
                        null,
                        "1"
                );
                // The loop returns on its first row, so at most one row is read, matching LIMIT
                // "1".
                while (cursor.moveToNext()) {
                    final int index = cursor.getColumnIndex(C_SETTING);
                    final String setting = cursor.getString(index);
                    settingsCache.put(key, setting);
                    return setting;
                }
            } catch (final Exception e) {
                Logger2.error(e, "Exception while loading setting from store");
            } finally {
                PermissionHelper.closeQuietly(cursor);
            }
            return null;
        }
    }

    public boolean saveLastEventListViewTime() {
        // The value is the current time in epoch milliseconds, stored as a decimal string.
        return saveSetting("last_event_list_view_time", String.valueOf(new Date().getTime()));
    }

    /**
     * Updates the cache before the database write. The setting is upserted on its key, so saving
     * an existing key overwrites it, and the method returns whether the insert succeeded.
     */
    public boolean saveSetting(final String key, final String value) {
        settingsCache.put(key, value);
        synchronized (LOCK) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            final ContentValues values = new ContentValues();
            values.put(C_ID, key);
            values.put(C_SETTING, value);
            return db.insertWithOnConflict(
                    DB_SETTINGSTABLE,
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
            ) > -1;
        }
    }

    public void deleteSetting(final String key) {
        synchronized (LOCK) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(DB_SETTINGSTABLE, C_ID + "=?", new String[]{key});
            // The cache entry goes after the row is deleted, under the same lock.
            settingsCache.remove(key);
        }
    }

    /**
     * An empty list removes the setting instead of storing "[]"; loadStringArray then returns an
     * empty list.
     */
    public void saveStringArray(final List<String> array, final String key) {
        if (array.isEmpty()) {
            deleteSetting(key);
            return;
        }
        final JSONArray jsonArray = new JSONArray();
        for (final String item : array) {
            jsonArray.put(item);
        }
        saveSetting(key, jsonArray.toString());
    }

    /**
     * Returns an empty list when the setting is missing, empty or not a JSON array. If an element
     * fails partway through, the items read before it are kept.
     */
    public List<String> loadStringArray(final String key) {
        final List<String> list = new ArrayList<>();
        final String items = loadSetting(key);
        if (!TextUtils.isEmpty(items)) {
            try {
                final JSONArray array = new JSONArray(items);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (final JSONException e) {
                Logger2.warn(e);
            }
        }
        return list;
    }

    /**
     * Names for the read_state table: one row per circle and read-state type, holding the highest
     * event index marked as read.
     */
    public static final class ReadState {

        public static final String TABLE_NAME = "read_state";
        /**
         * Reuses the model table's circle column name for the group column.
         */
        public static final String COLUMN_GROUP = C_CIRCLE;
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_INDEX = "event_index";

        private ReadState() {
        }

        /**
         * setEventsRead advances every one of these types at once, while
         * getEventsForNotificationcenter reads only NOTIFICATION_CENTER.
         */
        public enum Type {
            NOTIFICATION_CENTER, GROUP_PICKER, CHAT, NOTIFICATIONS

        }

    }

    /**
     * Manages the SQLite file: on first open it creates the model, settings and read_state tables
     * and the class index, and on a version change it rebuilds them.
     */
    public static class DbHelper
            extends SQLiteOpenHelper {

        /**
         * The composite primary key on (circle, type) makes the CONFLICT_REPLACE insert in setRead
         * overwrite the pair's row instead of adding another.
         */
        private static final String CREATE_TABLE_EVENT_READ_STATE = "CREATE TABLE " + ReadState.TABLE_NAME + " (" + ReadState.COLUMN_GROUP + " TEXT, " + ReadState.COLUMN_TYPE + " TEXT, " + ReadState.COLUMN_INDEX + " INTEGER, PRIMARY KEY (" + ReadState.COLUMN_GROUP + "," + ReadState.COLUMN_TYPE + "));";
        private static DbHelper instance;

        public DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Builds the helper on the application context, so it holds no reference to a
         * shorter-lived context such as an activity.
         */
        public static DbHelper getInstance(Context context) {
            synchronized (DbHelper.class) {
                return instance = new DbHelper(context.getApplicationContext());
            }
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            // _id is UNIQUE, so CONFLICT_REPLACE on the model id replaces the old row, and _order
            // is AUTOINCREMENT, so values are not reused after deletes.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS " + DB_MODELTABLE + " (" +
                            C_ORDER + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                            C_EVENT_INDEX + " INTEGER" + ", " +
                            C_ID + " TEXT UNIQUE, " +
                            C_CIRCLE + " TEXT, " +
                            C_JSON + " TEXT, " +
                            C_CLASS + " TEXT, " +
                            C_EVENT_TYPE + " INTEGER, " +
                            C_EVENT_MODEL_TYPE + " TEXT, " +
                            C_PUBLISHER + " TEXT, " +
                            C_CREATED + " INTEGER, " +
                            C_HIDDEN + " INTEGER" +
                            "); "
            );
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS " + DB_SETTINGSTABLE + " (" +
                            C_ID + " TEXT PRIMARY KEY, " +
                            C_SETTING + " TEXT" +
                            "); "
            );
            // Most model queries filter on class first, and this index serves that lookup.
            db.execSQL("CREATE INDEX " + DB_MODELTABLE + "_" + C_CLASS + " ON " + DB_MODELTABLE + " (" + C_CLASS + ")");
            db.execSQL(CREATE_TABLE_EVENT_READ_STATE);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + DB_MODELTABLE + ";");
            db.execSQL("DELETE FROM " + DB_SETTINGSTABLE + " WHERE " + C_ID + "='last_state_id';");
            db.execSQL("DROP TABLE IF EXISTS " + DB_SETTINGSTABLE + ";");
            db.execSQL("DROP TABLE IF EXISTS " + ReadState.TABLE_NAME + ";");
            onCreate(db);
        }
    }

}
