/*
 * Persists app models as JSON rows in one SQLite table, with side columns (order, event index,
 * event type, associated model type, publisher, circle, hidden flag, creation time) that the
 * queries filter and sort on. A single instance from from() wraps a SQLiteOpenHelper, three LRU
 * maps (decoded models, query results as JSON string arrays, settings values) and
 * SharedPreferences holding the active group id. Writes through storeModel or storeModels drop
 * versions older than the stored copy, invalidate the class's cached queries, refresh the object
 * cache, upsert the row and then notify observers registered for that exact class. Reads try the
 * caches first, else build parameterized WHERE clauses, decode each JSON dump into a fresh model
 * and cache it. A key/value settings table and a read_state table, holding the highest read event
 * index per circle and read type, sit beside the model table.
 */
package net.zalmevex.persistance;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import app.logging.Logger;

import net.zalmevex.util.Preconditions;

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

import net.zalmevex.model.AlertModel;
import net.zalmevex.model.BaseModel;
import net.zalmevex.model.CheckinModel;
import net.zalmevex.model.CircleModel;
import net.zalmevex.model.Circleable;
import net.zalmevex.model.ConsistencyModel;
import net.zalmevex.model.EventModel;
import net.zalmevex.model.ImageModel;
import net.zalmevex.model.InvitationModel;
import net.zalmevex.model.LiveTrackingLocationModel;
import net.zalmevex.model.LocationModel;
import net.zalmevex.model.QueuedTrackingModel;
import net.zalmevex.model.QueuedZoneactionModel;
import net.zalmevex.model.RequestModel;
import net.zalmevex.model.SettingsModel;
import net.zalmevex.model.StoreInterface;
import net.zalmevex.model.TrackingModel;
import net.zalmevex.model.UnsupportedBackendVersioning;
import net.zalmevex.model.UserModel;
import net.zalmevex.model.ZoneModel;
import net.zalmevex.model.ZoneactionModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStore implements StoreInterface {

	public static final String DB_NAME = "familonet";
	private static final String DB_MODELTABLE = "model_store";
	private static final String DB_SETTINGSTABLE = "settings";
	/**
	 * Any change to this number makes DbHelper.onUpgrade drop and recreate every table, so all
	 * stored models, settings and read states are lost on that upgrade.
	 */
	private static final int DB_VERSION = 58;

	/**
	 * Capacity of each SimpleLRUCache; once a map holds more entries than this, its least recently
	 * accessed entry is evicted.
	 */
	private static final int CACHE_MAX_SIZE = 300;
	public static final int DEFAULT_EVENTLIST_SIZE = 50;
	/**
	 * Model id column; the schema declares it TEXT UNIQUE, so an insert with CONFLICT_REPLACE
	 * replaces any existing row with the same id, whatever its class.
	 */
	private static final String C_ID = "_id";
	private static final String C_EVENT_INDEX = "_event_index";
	/**
	 * Integer primary key with AUTOINCREMENT: rows inserted without an order get the next
	 * increasing value, and every list query sorts on it descending, newest first.
	 */
	private static final String C_ORDER = "_order";
	private static final String C_JSON = "json";
	private static final String C_CLASS = "class";
	private static final String C_EVENT_MODEL_TYPE = "event_model_type";
	private static final String C_CREATED = "created";
	private static final String C_PUBLISHER = "publisher";
	private static final String C_CIRCLE = "circle";
	private static final String C_SETTING = "setting";
	private static final String C_EVENT_TYPE = "event_type";
	/**
	 * Stored as 1 or 0; queries skip rows where it is 1 but keep rows where it is null.
	 */
	private static final String C_HIDDEN = "hidden";
	private static final String PREF_ACTIVEGROUP = "pref-activegroup";

	/**
	 * Static and shared, this guards database reads and writes together with the cache updates
	 * tied to them; Java monitors are reentrant, so methods holding it can call each other.
	 */
	private static final Object lock = new Object();

	private final Context context;
	private final DbHelper dbHelper;
	private final SharedPreferences prefs;
	/**
	 * Decoded models keyed by simple class name plus id, e.g. "UserModel" + "u1" gives "UserModel
	 * u1" without the space; the settings model is the one entry keyed by class name alone.
	 */
	private final Map<String, BaseModel> cache;
	/**
	 * Query results keyed by the string from buildCacheKey; each value is the array of JSON dumps
	 * the query returned.
	 */
	private final Map<String, String[]> queryCache;
	private final Map<String, String> settingsCache;
	/**
	 * Maps a simple class name to the query-cache keys built for it, so a write to one class drops
	 * only that class's cached queries; a plain HashMap, so every access synchronizes on it.
	 */
	private final Map<String, Set<String>> queryCacheKeys;
	private final Set<Observer> observers = new HashSet<>();
	private static DataStore INSTANCE = null;

	@NonNull
	public static DataStore from(@NonNull Context context) {
		Preconditions.checkNotNull(context, "context can't be null");
		synchronized (DataStore.class) {
			if (INSTANCE == null) {
				INSTANCE = new DataStore(context.getApplicationContext());
			}
		}
		if (INSTANCE.context != context.getApplicationContext()) {
			throw new RuntimeException("can not access this database from a different context");
		}
		return INSTANCE;
	}


	/**
	 * Each map is wrapped in synchronizedMap, which makes single get, put and remove calls atomic
	 * but leaves iteration to manual locking on the map, as deleteAllModels does.
	 */
	private DataStore(Context context){
		this.context = context;
		cache = Collections.synchronizedMap(new SimpleLRUCache<BaseModel>());
		queryCache = Collections.synchronizedMap(new SimpleLRUCache<String[]>());
		settingsCache = Collections.synchronizedMap(new SimpleLRUCache<String>());
		queryCacheKeys = new HashMap<String, Set<String>>();
		dbHelper = DbHelper.getInstance(context);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Joins every query parameter with "-"; e.g. ("EventModel", 0, 50, 0, 0, null, {3,5}, false,
	 * null, false, null, false, "c1") gives "EventModel-0-50-0-0-null-null-false-c1-false-3-5".
	 * The arrays are appended only when non-empty, so null and empty arrays share a key, matching
	 * queryDumpsFromPersistence, which ignores both.
	 */
	static private String buildCacheKey(String modelClassName,
	                                    int offset,
	                                    int limit,
	                                    int minAgeInSeconds,
	                                    int maxAgeInSeconds,
	                                    String afterId,
	                                    int[] includeEventTypes,
	                                    boolean excludeEventTypes,
	                                    String[] includeEventModelTypes,
	                                    boolean excludeEventModelTypes,
	                                    String publisherFilter,
	                                    boolean excludePublisher,
	                                    String circleFilter){
		String key = modelClassName +
		             "-"     + String.valueOf(offset) +
		             "-"     + String.valueOf(limit) +
		             "-"     + String.valueOf(minAgeInSeconds) +
		             "-"     + String.valueOf(maxAgeInSeconds) +
		             "-"     + afterId +
		             "-"     + publisherFilter +
		             "-"     + String.valueOf(excludePublisher) +
		             "-"     + circleFilter;
		if (includeEventModelTypes != null && includeEventModelTypes.length > 0){
			key+= "-" + String.valueOf(excludeEventModelTypes);
			for (String includeEventModelType : includeEventModelTypes){
				key += "-" + includeEventModelType;
			}
		}
		if (includeEventTypes != null && includeEventTypes.length > 0){
			key+= "-" + String.valueOf(excludeEventTypes);
			for (int eventType : includeEventTypes){
				key += "-" + eventType;
			}
		}
		return key;
	}


	@Nullable
	public String getUserId(){
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccountsByType("net.zalmevex.android");
		return accounts.length > 0
		       ? accountManager.getUserData(accounts[0], "userid")
		       : null;
	}

	/**
	 * Sets the store on a cache hit so the returned model refers back to this instance.
	 */
	private BaseModel getCachedModel(String key){
		BaseModel model = cache.get(key);
		if (model != null){
			model.setStore(this);
		}
		return model;
	}

	@Nullable
	public String getActiveGroupId(){
		return prefs.getString(PREF_ACTIVEGROUP, null);
	}

	/**
	 * apply() writes the preference asynchronously; observers are called on the caller's thread
	 * while the observers set is locked and iterated, so a callback must not add or remove
	 * observers.
	 */
	public void setActiveGroupId(@NonNull String activeGroupId){
		prefs.edit().putString(PREF_ACTIVEGROUP, activeGroupId).apply();
		synchronized (observers) {
			for (Observer observer : observers) {
				observer.onActiveGroupChanged(activeGroupId);
			}
		}
	}

	@Nullable
	public CircleModel getActiveGroup(){
		String activeGroupId = getActiveGroupId();
		//get a group if one has been set before
		if (activeGroupId == null){
			List<CircleModel> circles = getCircleList();
			//if no groups are available no group can be active
			if (circles.isEmpty()) {
				return null;
			} else {
				activeGroupId = circles.get(0).getId();
				setActiveGroupId(activeGroupId);
			}
		}
		return getModel(activeGroupId, CircleModel.class);
	}

	public void setActiveGroup(CircleModel circleModel){
		setActiveGroupId(circleModel.getId());
	}

	/**
	 * Saving is always done either with the latest version of the Model - in the persistence and in
	 * the cache - or with the version that has the highest backendVersion.
	 *
	 * @param model The model to be stored
	 */
	@Override
	public void storeModel(@NonNull BaseModel model){
		storeModel(model, dbHelper.getWritableDatabase());
	}

	@Override
	public void storeModel(@NonNull BaseModel model, @NonNull SQLiteDatabase db){
		synchronized (lock) {
			Class modelClass = model.getClass();
			String className = modelClass.getSimpleName();
			try {
				// we only care about storing the model if its backendVersion is newer,
				// as the persisted version if it has one.
				if (isNeverVersionAvailable(model)) return;

				clearQueryCache(className);
				if (!model.hasId()) {
					model.generateId();
				}
				if (model.holdInCache()) {
					cache.put(className + model.getId(), model);
				}
				String json = model.encodeAll().toString();
				String publisherId = null;
				String eventModelType = null;
				String circleId = null;
				EventModel.Type eventTypeId = null;
				int index = -1;
				int hidden = 0;
				if (model instanceof EventModel) {
					publisherId = ((EventModel) model).getPublisherId();
					// An empty associated type is stored as the string "null", so event rows
					// always carry a non-null value that != filters can compare.
					eventModelType = TextUtils.isEmpty(((EventModel) model).getAssociatedModelType())
					                 ? "null" : ((EventModel) model).getAssociatedModelType();
					eventTypeId = ((EventModel) model).getType();
					index = ((EventModel) model).getIndex();
					hidden = ((EventModel) model).isHidden() ? 1 : 0;
				} else if (model instanceof ImageModel) {
					publisherId = ((ImageModel) model).getCreatorId();
				} else if (model instanceof InvitationModel) {
					publisherId = ((InvitationModel) model).getCreatorId();
				}
				if (model instanceof Circleable) {
					circleId = ((Circleable) model).getCircleId();
				}
				persistModel(db, model.getId(), json, className,
				             EventModel.Type.nullableId(eventTypeId),
				             eventModelType, 0, publisherId, circleId, index, hidden, modelClass);
			} catch (JSONException e) {
				Logger.error(e, "Something went wrong while trying to store a model");
			}
		}
	}

	/**
	 * Upserts one row and returns true unless insertWithOnConflict reports -1. Observers are
	 * notified after the monitor is released, though callers such as storeModels may still hold
	 * lock.
	 */
	private boolean persistModel(@NonNull SQLiteDatabase db, String id, String json, String clazz,
	                             int eventTypeId, String eventModelType, int order, String publisher,
	                             String circle, int index, int hidden, Class modelClass){
		ContentValues values;
		long status;
		synchronized (lock) {
			// An order of 0 means keep the stored order: without this the REPLACE would insert a
			// fresh row with a new autoincrement order and move the model to the top of every
			// list. With no existing row the lookup returns 0, the column is omitted and SQLite
			// assigns the next value.
			if (order == 0) {
				order = getOrderFromPersistence(id);
			}
			// Create a new map of values, where column names are the keys
			values = new ContentValues();
			// A positive order is written as given; because the order is the primary key, a row
			// already holding that order is replaced as well.
			if (order > 0) {
				values.put(C_ORDER, order);
			}
			values.put(C_ID, id);
			values.put(C_JSON, json);
			values.put(C_CLASS, clazz);
			values.put(C_EVENT_TYPE, eventTypeId);
			// -1 marks a model with no event index, leaving the column null.
			if (index != -1) {
				values.put(C_EVENT_INDEX, index);
			}
			values.put(C_HIDDEN, hidden);
			if (!TextUtils.isEmpty(eventModelType)) {
				values.put(C_EVENT_MODEL_TYPE, eventModelType);
			}
			// Empty publisher or circle is stored as the string "null" rather than SQL NULL, so
			// "publisher != ?" filters still match such rows; a SQL NULL would compare as unknown
			// and drop them.
			if (!TextUtils.isEmpty(publisher)) {
				values.put(C_PUBLISHER, publisher);
			} else {
				values.put(C_PUBLISHER, "null");
			}
			if (!TextUtils.isEmpty(circle)){
				values.put(C_CIRCLE, circle);
			} else {
				values.put(C_CIRCLE, "null");
			}
			// Creation time in epoch milliseconds, compared by the age filter in
			// queryDumpsFromPersistence; a replaced row gets a new time.
			values.put(C_CREATED, new Date().getTime());
			status = db.insertWithOnConflict(DB_MODELTABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		updateObservers(modelClass);

		return status > -1;
	}

	public SQLiteDatabase getDatabase(){
		return dbHelper.getWritableDatabase();
	}


	@Override
	public SQLiteDatabase startTransaction(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		startTransaction(db);
		return db;
	}


	@Override
	public SQLiteDatabase startTransaction(@NonNull SQLiteDatabase db){
		db.beginTransaction();
		return db;
	}

	@Override
	public void stopTransaction(SQLiteDatabase db, boolean success){
		if (db.inTransaction()){
			if (success){
				db.setTransactionSuccessful();
			}
			db.endTransaction();
		}
	}

	/**
	 * Matches by Class equality, so an observer registered for a superclass is not told about
	 * subclass writes; callbacks run on the writing thread, which may be a background thread.
	 */
	private void updateObservers(Class modelClass){
		synchronized (observers){
			for (Observer observer : observers) {
				if (observer.getModelCLasses().contains(modelClass)){
					observer.onDatasetChanged();
				}
			}
		}
	}


	/**
	 * Starts a db transaction and saves all models.
	 *
	 * @param items models with their order
	 * @return true if all models were stored
	 */
	public boolean storeModels(List<Pair<BaseModel, Integer>> items){
		boolean success = true;
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			for (Pair<BaseModel, Integer> item : items) {
				BaseModel model = item.first;
				int order = item.second;
				String className = model.getClass().getSimpleName();
				try {
					// we only care about storing the model if its backendVersion is newer,
					// as the persisted version if it has one.
					if (isNeverVersionAvailable(model)) continue;

					clearQueryCache(className);
					if (!model.hasId()) {
						model.generateId();
					}
					if (model.holdInCache()) {
						cache.put(className + model.getId(), model);
					}
					String json = model.encodeAll().toString();
					String publisherId = null;
					String eventModelType = null;
					String circleId = null;
					EventModel.Type eventTypeId = null;
					int index = -1;
					int hidden = 0;
					if (model instanceof EventModel) {
						publisherId = ((EventModel) model).getPublisherId();
						eventModelType = TextUtils.isEmpty(((EventModel) model).getAssociatedModelType())
						                 ? "null" : ((EventModel) model).getAssociatedModelType();
						eventTypeId = ((EventModel) model).getType();
						index = ((EventModel) model).getIndex();
						hidden = ((EventModel) model).isHidden() ? 1 : 0;
					} else if (model instanceof ImageModel) {
						publisherId = ((ImageModel) model).getCreatorId();
					} else if (model instanceof InvitationModel) {
						publisherId = ((InvitationModel) model).getCreatorId();
					}
					if (model instanceof Circleable) {
						circleId = ((Circleable) model).getCircleId();
					}

					if (!persistModel(db, model.getId(), json, className,
					                  EventModel.Type.nullableId(eventTypeId),
					                  eventModelType, order, publisherId, circleId,
					                  index, hidden, model.getClass())) {
						success = false;
					}
				} catch (JSONException e) {
					Logger.error(e, "Something went wrong while trying to store a model");
					success = false;
				}
			}
			try {
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return success;

	}

	/**
	 * Removes every cached result recorded for the class; the key set itself is kept and reused by
	 * later queries.
	 */
	private void clearQueryCache(String className){
		synchronized (queryCacheKeys) {
			Set<String> keys = queryCacheKeys.get(className);
			if (keys != null) {
				for (String key : keys) {
					queryCache.remove(key);
				}
			}
		}
	}

	/**
	 * Checks whether we have a copy of this model in the cache or persistence, and whether this copy
	 * is newer or not.
	 * @param model The model to call for
	 * @return true if there is a newer model, false otherwise
	 */
	private boolean isNeverVersionAvailable(BaseModel model){
		BaseModel currentModel = getCurrentModel(model);
		if (currentModel != null) {
			try {
				if (currentModel.isNewerThan(model)) {
					Logger.warn("dropping outdated model: %s", model.toString());
					return true;
				}
			} catch(UnsupportedBackendVersioning e) {
				Logger.warn("Model %s does not support versioning. Hence we'll go ahead", currentModel.toString());
			}
		}
		return false;
	}


	/**
	 * With a model, matches id and its simple class name; with null, matches the id in any class,
	 * which getLocationModel relies on to read any subclass row. Returns the JSON of at most one
	 * row, or null.
	 */
	private String loadDumpFromPersistence(String id, BaseModel model){
		String dump = null;
		synchronized (lock){
			Cursor cursor = null;
			try {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				final StringBuilder idQueryBuilder = new StringBuilder(C_ID).append("=?");
				final List<String> queryParams = new ArrayList<>();
				queryParams.add(id);
				if (model != null){
					idQueryBuilder.append(" AND ").append(C_CLASS).append("=?");
					queryParams.add(model.getClass().getSimpleName());
				}
				final String[] idParams = new String[queryParams.size()];
				queryParams.toArray(idParams);
				cursor = db.query(DB_MODELTABLE, null, idQueryBuilder.toString(), idParams, null, null, null, "1");


				if (cursor.moveToFirst()) {
					dump = cursor.getString(cursor.getColumnIndex(C_JSON));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return dump;
	}

	/**
	 * @param id         of model
	 * @return order if model exist and has stored order or 0
	 */
	public int getOrderFromPersistence(String id){
		synchronized (lock) {
			Cursor cursor = null;
			int result = 0;
			try {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				cursor = db.query(DB_MODELTABLE, new String[]{C_ORDER}, C_ID + "=?", new String[]{id},
				                  null, null, null, "1");
				if (cursor.moveToFirst()) {
					result = cursor.getInt(cursor.getColumnIndex(C_ORDER));
				}
			} catch (Exception e) {
				Logger.error(e, "Exception while loading model from store");
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}
	}

	/**
	 * Decodes the stored JSON into the given instance and caches it under its class and decoded
	 * id; false for a null id, a missing row or a JSON error.
	 */
	private boolean getModelFromPersistence(String id, BaseModel model){
		boolean success = false;
		String modelDump;
		if (id != null && (modelDump = loadDumpFromPersistence(id, model)) != null){
			try {
				JSONObject json = new JSONObject(modelDump);
				model.setStore(this);
				model.decode(json);
				// put the freshly loaded model into the cache
				String className = model.getClass().getSimpleName();
				if (model.holdInCache()){
					cache.put(className + model.getId(), model);
				}
				success = true;
			} catch (JSONException e) {
				Logger.error(e, "Something went wrong while trying to store a model");
			}
		}
		return success;
	}

	public boolean isEmpty(){
		// Counts only model rows; stored settings do not affect the result.
		return getCount(dbHelper.getReadableDatabase(), "Select count(*) from " + DB_MODELTABLE, new String[0]) == 0;
	}

	/**
	 * Counts within the active group; with no active group id the circle filter is dropped and
	 * every circle is counted.
	 */
	public int getTotalEventCount(String[] includeEventModelTypes, boolean excludeEventModelTypes){
		return getRowCount(EventModel.class, null, false, includeEventModelTypes, excludeEventModelTypes, null, false,
		                   getActiveGroupId());
	}

	public int getTotalEventCount(int[] includeEventTypes,
	                              boolean excludeEventTypes,
	                              String[] includeEventModelTypes,
	                              boolean excludeEventModelTypes,
	                              String publisherId,
	                              boolean excludePublisher){
		return getRowCount(EventModel.class, includeEventTypes, excludeEventTypes, includeEventModelTypes,
		                   excludeEventModelTypes, publisherId, excludePublisher, getActiveGroupId());
	}

	public int getTotalZoneCountFromActiveGroup(){
		return getRowCount(ZoneModel.class, null, false, null, false, null, false, getActiveGroupId());
	}

	/**
	 * Builds a raw count query, so the clause carries its own "Where". E.g. include types
	 * {"A","B"} add " AND (event_model_type=? OR event_model_type=?)", while excluding them adds "
	 * AND event_model_type!=? AND event_model_type!=?". Parameters are appended in placeholder
	 * order. Hidden rows are always left out; empty publisher or circle filters are skipped.
	 */
	private <T extends BaseModel> int getRowCount(Class<T> modelClass,
	                                              int[] includeEventTypes,
	                                              boolean excludeEventTypes,
	                                              String[] includeEventModelTypes,
	                                              boolean excludeEventModelTypes,
	                                              String publisherId,
	                                              boolean excludePublisher,
	                                              String circle){
		int result = 0;
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String clause = "Where " + C_CLASS + "=?";
			List<String> params = new ArrayList<>();
			params.add(modelClass.getSimpleName());
			if (includeEventModelTypes != null && includeEventModelTypes.length > 0) {
				for (int i = 0; i < includeEventModelTypes.length; ++i){
					params.add(includeEventModelTypes[i]);
					if (excludeEventModelTypes){
						clause += " AND " + C_EVENT_MODEL_TYPE + "!=?";
					} else if (i == 0){
						clause += " AND (" + C_EVENT_MODEL_TYPE + "=?";
					} else {
						clause += " OR " + C_EVENT_MODEL_TYPE + "=?";
					}
				}
				if (!excludeEventModelTypes){
					clause += ")";
				}
			}
			if (includeEventTypes != null && includeEventTypes.length > 0) {
				for (int i = 0; i < includeEventTypes.length; ++i){
					params.add(String.valueOf(includeEventTypes[i]));
					if (excludeEventTypes){
						clause += " AND " + C_EVENT_TYPE + "!=?";
					} else if (i == 0){
						clause += " AND (" + C_EVENT_TYPE + "=?";
					} else {
						clause += " OR " + C_EVENT_TYPE + "=?";
					}
				}
				if (!excludeEventTypes){
					clause += ")";
				}
			}
			clause += " AND (" + C_HIDDEN  + "!=? OR " + C_HIDDEN + " is null)";
			params.add("1");
			if (!TextUtils.isEmpty(publisherId)){
				if (excludePublisher){
					clause += " AND " + C_PUBLISHER;
					clause += "!=?";
				} else {
					clause += " AND " + C_PUBLISHER;
					clause += "=?";
				}
				params.add(publisherId);
			}
			if (!TextUtils.isEmpty(circle)){
				clause += " AND " + C_CIRCLE;
				clause += "=?";
				params.add(circle);
			}
			String query = "Select count(*) from " + DB_MODELTABLE + " " + clause;
			String[] paramsArray = new String[params.size()];
			params.toArray(paramsArray);
			result = getCount(db, query, paramsArray);
		}
		return result;
	}

	/**
	 * Parses the first column of the first row as an int; any failure is logged and yields 0.
	 */
	private int getCount(SQLiteDatabase db, String query, String[] params){
		Cursor cursor = null;
		int result = 0;
		try {
			cursor = db.rawQuery(query, params);
			if (cursor != null && cursor.moveToFirst()) {
				String[] names = cursor.getColumnNames();
				if (names != null && names.length > 0) {
					result = Integer.parseInt(cursor.getString(cursor.getColumnIndex(names[0])));
				}
			}
		} catch (Exception e) {
			Logger.error(e, "Exception while loading model from store");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}


	/**
	 * @param afterId         if filtering is not needed pass null
	 */
	private String[] queryDumps(String modelClassName,
	                            int offset,
	                            int limit,
	                            int minAgeInSeconds,
	                            int maxAgeInSeconds,
	                            String afterId,
	                            int[] includeEventTypes,
	                            boolean excludeEventTypes,
	                            String[] includeEventModelTypes,
	                            boolean excludeEventModelTypes,
	                            String publisherFilter,
	                            boolean excludePublisher,
	                            String circleFilter){
		// A hit returns the cached array object itself, so callers must not modify it. On a miss
		// the class's key set is created so the result can be registered after the query.
		String[] result;
		synchronized (queryCacheKeys){
			String cacheKey = buildCacheKey(modelClassName, offset, limit, minAgeInSeconds, maxAgeInSeconds,
			                                afterId,
			                                includeEventTypes, excludeEventTypes,
			                                includeEventModelTypes, excludeEventModelTypes,
			                                publisherFilter, excludePublisher,
			                                circleFilter);
			result = queryCache.get(cacheKey);
			if (result != null) {
				return result;
			} else {
				if (!queryCacheKeys.containsKey(modelClassName)) {
					queryCacheKeys.put(modelClassName, new HashSet<String>());
				}
			}
		}
		// The database query runs without holding queryCacheKeys, so cache lookups by other
		// threads are not blocked. This is why the key is built again afterwards.
		// lock is held from the read until the result is cached, so no write can clear the
		// class's cached queries in between.
		synchronized (lock) {
			result = queryDumpsFromPersistence(modelClassName, offset, limit,
			                                   minAgeInSeconds, maxAgeInSeconds,
			                                   afterId,
			                                   includeEventTypes, excludeEventTypes, includeEventModelTypes, excludeEventModelTypes,
			                                   publisherFilter, excludePublisher,
			                                   circleFilter);
			synchronized (queryCacheKeys){
				String cacheKey = buildCacheKey(modelClassName, offset, limit, minAgeInSeconds, maxAgeInSeconds,
				                                afterId,
				                                includeEventTypes, excludeEventTypes, includeEventModelTypes, excludeEventModelTypes,
				                                publisherFilter, excludePublisher, circleFilter);
				// A null result marks a failed read; its key is dropped so the next call queries
				// again.
				if (result != null) {
					Set<String> keys = queryCacheKeys.get(modelClassName);
					if (keys != null) {
						queryCache.put(cacheKey, result);
						keys.add(cacheKey);
					}
				} else {
					queryCache.remove(cacheKey);
					queryCacheKeys.get(modelClassName).remove(cacheKey);
				}
			}
		}
		return result;
	}


	/**
	 * Unfiltered query for one class: offset 0, no afterId, type, publisher or circle filter; a
	 * limit of 0 returns every row.
	 */
	private String[] queryDumps(String modelClassName, int limit, int minAgeInSeconds, int maxAgeInSeconds) {
		return queryDumps(modelClassName, 0, limit, minAgeInSeconds, maxAgeInSeconds, null, null, false, null, false, null,
		                  false, null);
	}

	private String[] queryDumpsFromPersistence(String modelClassName, int offset, int limit, int minAgeInSeconds,
	                                           int maxAgeInSeconds, String afterId,
	                                           int[] includeEventTypes,
	                                           boolean excludeEventTypes,
	                                           String[] includeEventModelTypes,
	                                           boolean excludeEventModelTypes,
	                                           String publisherFilter,
	                                           boolean excludePublisher,
	                                           String circleFilter) {
		// limit 0 means no LIMIT; otherwise SQLite's "offset,limit" form is used, e.g. offset 20
		// and limit 50 give "20,50", rows 21 to 70 of the newest-first order. Rows come back
		// newest first by order, and hidden rows are left out.
		synchronized (lock) {
			String limitStr = null;
			if (limit != 0){
				limitStr = String.valueOf(offset) + "," + String.valueOf(limit);
			}
			Cursor cursor = null;
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String clause = C_CLASS + "=?";
			List<String> params = new ArrayList<>();
			params.add(modelClassName);
			if (includeEventModelTypes != null && includeEventModelTypes.length > 0) {
				for (int i = 0; i < includeEventModelTypes.length; ++i){
					params.add(includeEventModelTypes[i]);
					if (excludeEventModelTypes){
						clause += " AND " + C_EVENT_MODEL_TYPE + "!=?";
					} else if (i == 0){
						clause += " AND (" + C_EVENT_MODEL_TYPE + "=?";
					} else {
						clause += " OR " + C_EVENT_MODEL_TYPE + "=?";
					}
				}
				if (!excludeEventModelTypes){
					clause += ")";
				}
			}
			if (includeEventTypes != null && includeEventTypes.length > 0) {
				for (int i = 0; i < includeEventTypes.length; ++i){
					params.add(String.valueOf(includeEventTypes[i]));
					if (excludeEventTypes){
						clause += " AND " + C_EVENT_TYPE + "!=?";
					} else if (i == 0){
						clause += " AND (" + C_EVENT_TYPE + "=?";
					} else {
						clause += " OR " + C_EVENT_TYPE + "=?";
					}
				}
				if (!excludeEventTypes){
					clause += ")";
				}
			}
			clause += " AND (" + C_HIDDEN  + "!=? OR " + C_HIDDEN + " is null)";
			params.add("1");
			// Keeps rows ordered after the row with afterId; if that id has no row the subquery
			// yields NULL and the comparison matches nothing.
			if (!TextUtils.isEmpty(afterId)) {
				clause += " AND " + C_ORDER  + " > "
				          + "(select " + C_ORDER  + " from " + DB_MODELTABLE + " where "
				          + C_ID + "=?)";
				params.add(afterId);
			}
			if (!TextUtils.isEmpty(publisherFilter)){
				if (excludePublisher){
					clause += " AND " + C_PUBLISHER;
					clause += "!=?";
				} else {
					clause += " AND " + C_PUBLISHER;
					clause += "=?";
				}
				params.add(publisherFilter);
			}
			if (!TextUtils.isEmpty(circleFilter)){
				clause += " AND " + C_CIRCLE;
				clause += "=?";
				params.add(circleFilter);
			}
			// Applied only when both ages are non-zero: created must lie between now minus min
			// seconds and now minus max seconds. With min 110 and max 30, as in
			// getRecentTrackingModel, a row created 60 s ago passes and one created 10 s ago does
			// not.
			if (minAgeInSeconds != 0 && maxAgeInSeconds != 0) {
				clause += " AND " + C_CREATED + ">? AND " + C_CREATED + "<?";
				params.add(Long.toString(new Date().getTime() - minAgeInSeconds * 1000));
				params.add(Long.toString(new Date().getTime() - maxAgeInSeconds * 1000));
			}
			String[] paramsArray = new String[params.size()];
			params.toArray(paramsArray);
			cursor = db.query(DB_MODELTABLE, null, clause, paramsArray, null, null, C_ORDER + " DESC", limitStr);


			// A read failure sets the whole result to null, which queryDumps then leaves uncached.
			String[] result = new String[cursor.getCount()];
			int counter = 0;
			while (cursor.moveToNext()) {
				try {
					result[counter] = cursor.getString(cursor.getColumnIndex(C_JSON));
					++counter;
				} catch (Exception e) {
					result = null;
					Logger.error(e, "Exception while loading model from store");
					break;
				}
			}
			cursor.close();
			return result;
		}
	}

	/**
	 * Deletes the id in every class; since the class is unknown, the whole object cache and query
	 * cache are cleared instead of single entries. Observers are not notified.
	 */
	public void deleteModel(String id){
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete(DB_MODELTABLE, C_ID + "=?", new String[]{id});
			// clear cache to prevent strange edge-case inconsistencies
			cache.clear();
			queryCache.clear();
		}
	}

	/**
	 * Removes one row of one class plus its cache entry and that class's cached queries, without
	 * notifying observers.
	 */
	private void deleteModel(@NonNull SQLiteDatabase db, String id, String clazz){
		synchronized (lock){
			db.delete(DB_MODELTABLE, C_ID + "=? AND " + C_CLASS + "=?", new String[]{id, clazz});
			String key = clazz + id;
			if (cache.containsKey(key)){
				cache.remove(key);
			}
			clearQueryCache(clazz);
		}
	}

	private void deleteAllModels(@NonNull SQLiteDatabase db, Class model){
		synchronized (lock){
			db.delete(DB_MODELTABLE, C_CLASS + "=?", new String[]{model.getSimpleName()});
			// Iterating a synchronizedMap's entry set needs the map's own monitor. Keys are class
			// name plus id, so the prefix test picks this class's entries and also those of any
			// class whose simple name starts with this one's.
			synchronized (cache){
				Iterator<Map.Entry<String, BaseModel>> entries = cache.entrySet().iterator();
				while (entries.hasNext()) {
					if (entries.next().getKey().startsWith(model.getSimpleName())){
						entries.remove();
					}
				}
			}
			clearQueryCache(model.getSimpleName());
		}
	}

	@Override
	public void deleteModel(@NonNull BaseModel model){
		if (model.hasId()) {
			deleteModel(dbHelper.getWritableDatabase(), model.getId(), model.getClass().getSimpleName());
		}
	}

	@Override
	public void deleteAllModels(@NonNull Class<? extends BaseModel> model){
		deleteAllModels(dbHelper.getWritableDatabase(), model);
	}

	@Override
	public void deleteModel(@NonNull BaseModel model, @NonNull SQLiteDatabase db){
		if (model.hasId()) {
			deleteModel(db, model.getId(), model.getClass().getSimpleName());
		}
	}

	public void deleteAllModels(){
		// Empties the model table and both model caches; settings and read states are untouched.
		synchronized (lock) {
			dbHelper.getWritableDatabase().delete(DB_MODELTABLE, null, null);
			cache.clear();
			queryCache.clear();
		}
	}

	/**
	 * Loads the model associated with this instance of the logged in user-account.
	 *
	 * @return A new or cached user model
	 */
	@Override
	@Nullable
	public UserModel getCurrentUser(){
		String userId = getUserId();
		return (userId == null)
		       ? null
		       : getModel(userId, UserModel.class);
	}

	/**
	 * Gets a model based on the class and the id.
	 *
	 * @param id    the ID
	 * @param clazz the class
	 * @param <T>   a subclass of {@link BaseModel}
	 * @return the model or null if none exists in store
	 */
	@Override
	@Nullable
	public <T extends BaseModel> T getModel(@NonNull String id, @NonNull Class<T> clazz){
		T model = null;
		// try to load from cache
		BaseModel basemodel;
		if ((basemodel = getCachedModel(clazz.getSimpleName() + id)) != null) {
			model = clazz.cast(basemodel);
		}
		else {
			// try loading from persistence
			try {
				model = clazz.newInstance();
				// put model into cache if it could be loaded
				if (!getModelFromPersistence(id, model)) {
					model = null;
				}
			} catch (InstantiationException e) {
				Logger.error(e, "could not instantiate model");
				model = null;
			} catch (IllegalAccessException e) {
				Logger.error(e, "could not access method or field on model");
				model = null;
			}
		}
		return model;
	}

	@Override
	@Nullable
	public BaseModel getCurrentModel(@NonNull BaseModel model){
		BaseModel currentModel = null;
		if (model.getId() != null){
			currentModel = getCachedModel(model.getClass().getSimpleName() + model.getId());
			if (currentModel == null) {
				try {
					currentModel = model.getClass().newInstance();
					if (!getModelFromPersistence(model.getId(), currentModel)) {
						currentModel = null;
					}
				} catch (InstantiationException e) {
					Logger.error(e, "could not instantiate model");
					currentModel = null;
				} catch (IllegalAccessException e) {
					Logger.error(e, "could not access method or field on model");
					currentModel = null;
				}
			}
		}
		return currentModel;
	}

	/**
	 * Takes the single newest TrackingModel row created between 110 and 30 seconds ago; returns
	 * null when none exists or decoding fails. The result is not cached.
	 */
	public TrackingModel getRecentTrackingModel(){
		String[] trackingModels = queryDumps(TrackingModel.class.getSimpleName(), 1,
		                                     110, 30);

		if (trackingModels == null || trackingModels.length == 0) return null;
		TrackingModel model = null;
		try {
			JSONObject json = new JSONObject(trackingModels[0]);
			model = new TrackingModel();
			model.setStore(this);
			model.decode(json);
		} catch (JSONException e) {
			Logger.error(e, "Loading failed!");
			model = null;
		}
		return model;
	}

	/**
	 * Use this for the NotificationCenter. Note: See {@link ReadState.Type#NOTIFICATION_CENTER}
	 */
	public List<EventModel> getEventsForNotificationcenter(int size, EventModel.Type[] eventTypes,
	                                                       String circleId, String excludeUserId){
		return getEvents(size, eventTypes, circleId, ReadState.Type.NOTIFICATION_CENTER, excludeUserId);
	}

	/**
	 * The event types go into an IN list built by joinIds rather than bound; circleId and
	 * excludeEventsOfUserId are bound, and Android rejects null bind arguments. Hidden rows are
	 * not filtered. An event is read when its index is at or below the stored read index, e.g.
	 * stored 12 makes 12 read and 13 unread; with no read_state row the index is -1.
	 */
	public List<EventModel> getEvents(int size,
	                                  EventModel.Type[] includeEventTypes,
	                                  String circleId,
	                                  ReadState.Type readfilter,
	                                  String excludeEventsOfUserId){
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String[] columns = new String[]{C_JSON, C_EVENT_INDEX};
		String selection = C_CIRCLE + " = ? "
		                   + "AND " + C_EVENT_TYPE + " IN (" + EventModel.Type.joinIds(includeEventTypes) + ") "
		                   + "AND " + C_CLASS + " = ? "
		                   + "AND " + C_PUBLISHER + " != ? ";
		String[] selectionArgs = new String[]{circleId, "EventModel", excludeEventsOfUserId};
		String orderBy = C_ORDER + " DESC";
		Cursor cursor = readableDatabase.query(DB_MODELTABLE, columns, selection, selectionArgs, null,
		                                       null, orderBy, String.valueOf(size));
		int index = getLastReadEventIndex(circleId, readfilter);
		List<EventModel> results = new ArrayList<>();
		try {
			while (cursor.moveToNext()) {
				String json = cursor.getString(cursor.getColumnIndex(C_JSON));
				boolean read = cursor.getInt(cursor.getColumnIndex(C_EVENT_INDEX)) <= index;
				EventModel event = new EventModel(read);
				event.decode(new JSONObject(json));
				event.setUser(getModel(event.getPublisherId(), UserModel.class));
				results.add(event);
			}
		} catch (JSONException e){
			cursor.close();
			this.clear();
			throw new RuntimeException("could not parse EventModel from db. cleared db", e);
		} finally {
			cursor.close();
		}
		return results;
	}

	@Nullable
	public EventModel getLastEvent(@NonNull String circleId) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String[] columns;
		Cursor cursor;
		columns = new String[]{C_JSON, C_EVENT_INDEX};
		String selection = C_CIRCLE + " = ? AND "+ C_CLASS + " = ?";
		String[] selectionArgs = new String[] {circleId, "EventModel"};
		String orderBy = C_ORDER + " DESC";
		cursor = readableDatabase.query(DB_MODELTABLE, columns,
		                                selection, selectionArgs, null,
		                                null, orderBy, "1");

		EventModel event = null;
		if (cursor.moveToFirst()) {
			try {
				String json = cursor.getString(cursor.getColumnIndex(C_JSON));
				event = new EventModel();
				event.decode(new JSONObject(json));
			} catch (JSONException e) {
				// The cursor is also closed when there is no row, and the method then returns
				// null.
				this.clear();
				throw new RuntimeException("could not parse EventModel from db. cleared db", e);
			} finally {
				cursor.close();
			}
		} else {
			cursor.close();
		}
		return event;
	}

	/**
	 * The primary key (circle, type) allows at most one row; -1 means nothing has been marked
	 * read.
	 */
	private int getLastReadEventIndex(String circleId, ReadState.Type readfilter) {
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		String[] columns = new String[]{ReadState.COLUMN_INDEX};
		String selection = ReadState.COLUMN_TYPE + " = ? AND " + ReadState.COLUMN_GROUP + " = ?";
		String[] selectionArgs = new String[]{readfilter.name(), circleId};
		Cursor cursor = readableDatabase.query(ReadState.TABLE_NAME, columns, selection, selectionArgs,
		                                       null, null, null);
		if (cursor.moveToFirst()) {
			int index = cursor.getInt(cursor.getColumnIndex(ReadState.COLUMN_INDEX));
			cursor.close();
			return index;
		}
		cursor.close();
		return -1;
	}

	@NonNull
	public List<EventModel> getEventList(int limit, Map<String, String> lastReadIdByCircle,
	                                     String[] includeEventModelTypes,
	                                     boolean excludeEventModelTypes,
	                                     String publisherFilter,
	                                     boolean excludePublisher){
		String[] dumps;
		synchronized (lock) {
			String limitStr = String.valueOf(limit);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String clause = C_CLASS + "=?";
			List<String> params = new ArrayList<>();
			params.add("EventModel");
			if (includeEventModelTypes != null && includeEventModelTypes.length > 0) {
				String eventModelType;
				for (int i = 0; i < includeEventModelTypes.length; ++i){
					eventModelType = includeEventModelTypes[i];
					params.add(eventModelType);
					if (excludeEventModelTypes){
						clause += " AND " + C_EVENT_MODEL_TYPE + "!=?";
					} else if (i == 0){
						clause += " AND (" + C_EVENT_MODEL_TYPE + "=?";
					} else {
						clause += " OR " + C_EVENT_MODEL_TYPE + "=?";
					}
				}
				if (!excludeEventModelTypes){
					clause += ")";
				}
			}
			clause += " AND (" + C_HIDDEN  + "!=? OR " + C_HIDDEN + " is null)";
			params.add("1");
			if (lastReadIdByCircle != null && !lastReadIdByCircle.isEmpty()){
				String[] circles = lastReadIdByCircle.keySet().toArray(new String[lastReadIdByCircle.keySet().size()]);
				for (int i = 0; i < circles.length; i++){
					if(i == 0){
						clause+=" AND (";
					} else {
						clause += " OR ";
					}
					String lastReadId = lastReadIdByCircle.get(circles[i]);
					String lastReadClause = "(" + C_CIRCLE + " =?";
					if(TextUtils.isEmpty(lastReadId)){
						clause = clause + lastReadClause + ")";
						params.add(circles[i]);
					} else {
						clause += lastReadClause + " and " + C_ORDER  + " > "
						          + "(select " + C_ORDER  + " from " + DB_MODELTABLE + " where "
						          + C_ID + "=?))";
						params.add(circles[i]);
						params.add(lastReadId);
					}
				}
				clause += ")";
			}
			if (!TextUtils.isEmpty(publisherFilter)) {
				if (excludePublisher) {
					clause += " AND " + C_PUBLISHER;
					clause += "!=?";
				} else {
					clause += " AND " + C_PUBLISHER;
					clause += "=?";
				}
				params.add(publisherFilter);
			}
			String[] paramsArray = new String[params.size()];
			params.toArray(paramsArray);
			Cursor cursor = db.query(DB_MODELTABLE, null, clause, paramsArray, null, null, C_ORDER + " DESC", limitStr);

			dumps = new String[cursor.getCount()];
			int counter = 0;
			while (cursor.moveToNext()) {
				try {
					dumps[counter] = cursor.getString(cursor.getColumnIndex(C_JSON));
					counter++;
				} catch (Exception e) {
					// A failed column read discards all dumps and the method returns an empty
					// list.
					dumps = null;
					Logger.error(e, "Exception while loading model from store");
					break;
				}
			}
			cursor.close();
		}
		List<EventModel> results = new ArrayList<>();
		if(dumps != null) {
			for (String dump : dumps) {
				try {
					JSONObject json = new JSONObject(dump);
					EventModel model = new EventModel();
					model.setStore(this);
					model.decode(json);
					String className = model.getClass().getSimpleName();
					// put the freshly loaded model into the cache
					if (model.holdInCache()) {
						cache.put(className + model.getId(), model);
					}

					results.add(model);

				} catch (JSONException e) {
					Logger.error(e, "getEventList");
				}
			}
		}
		return results;
	}

	/**
	 * @param afterId if filtering is not needed pass null
	 */
	public int getEventListCount(String afterId,
	                             int[] includeEventTypes,
	                             boolean excludeEventTypes,
	                             String[] includeEventModelTypes,
	                             boolean excludeEventModelTypes,
	                             String publisherFilter,
	                             boolean excludePublisher,
	                             String circleId){
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = null;
			String clause = "Where " + C_CLASS + "=?";
			List<String> params = new ArrayList<>();
			params.add("EventModel");
			if (includeEventModelTypes != null && includeEventModelTypes.length > 0) {
				String eventModelType;
				for (int i = 0; i < includeEventModelTypes.length; ++i){
					eventModelType = includeEventModelTypes[i];
					params.add(eventModelType);
					if (excludeEventModelTypes){
						clause += " AND " + C_EVENT_MODEL_TYPE + "!=?";
					} else if (i == 0){
						clause += " AND (" + C_EVENT_MODEL_TYPE + "=?";
					} else {
						clause += " OR " + C_EVENT_MODEL_TYPE + "=?";
					}
				}
				if (!excludeEventModelTypes){
					clause += ")";
				}
			}
			if (includeEventTypes != null && includeEventTypes.length > 0) {
				for (int i = 0; i < includeEventTypes.length; ++i) {
					params.add(String.valueOf(includeEventTypes[i]));
					if (excludeEventTypes) {
						clause += " AND " + C_EVENT_TYPE + "!=?";
					} else if (i == 0) {
						clause += " AND (" + C_EVENT_TYPE + "=?";
					} else {
						clause += " OR " + C_EVENT_TYPE + "=?";
					}
				}
				if (!excludeEventTypes) {
					clause += ")";
				}
			}
			clause += " AND (" + C_HIDDEN  + "!=? OR " + C_HIDDEN + " is null)";
			params.add("1");
			if (!TextUtils.isEmpty(afterId)) {
				clause += " AND " + C_ORDER  + " > "
				          + "(select " + C_ORDER  + " from " + DB_MODELTABLE + " where "
				          + C_ID + "=?)";
				params.add(afterId);
			}
			if (!TextUtils.isEmpty(publisherFilter)){
				if (excludePublisher) {
					clause += " AND " + C_PUBLISHER;
					clause += "!=?";
				} else {
					clause += " AND " + C_PUBLISHER;
					clause += "=?";
				}
				params.add(publisherFilter);
			}
			if (!TextUtils.isEmpty(circleId)){
				clause += " AND " + C_CIRCLE;
				clause += "=?";
				params.add(circleId);
			}
			String[] paramsArray = new String[params.size()];
			params.toArray(paramsArray);
			int result = 0;
			String query = "Select count(*) from " + DB_MODELTABLE + " " + clause;
			try {
				cursor = db.rawQuery(query, paramsArray);
				if (cursor != null && cursor.moveToFirst()) {
					String[] names = cursor.getColumnNames();
					if (names != null && names.length > 0) {
						result = Integer.parseInt(cursor.getString(cursor.getColumnIndex(names[0])));
					}
				}
			} catch (Exception e) {
				Logger.error(e, "Exception while loading model from store");
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}
	}

	/**
	 * @param afterId if filtering is not needed pass null
	 */
	public ArrayList<EventModel> getEventList(int offset, int limit,
	                                          String afterId,
	                                          int[] includeEventTypes,
	                                          boolean excludeEventTypes,
	                                          String[] includeEventModelTypes,
	                                          boolean excludeEventModelTypes,
	                                          String publisherFilter,
	                                          boolean excludePublisher,
	                                          String circleFilter){
		ArrayList<EventModel> eventlist = new ArrayList<>();
		String eventlistDumps[] = queryDumps(EventModel.class.getSimpleName(), offset, limit, 0, 0,
		                                     afterId,
		                                     includeEventTypes, excludeEventTypes,
		                                     includeEventModelTypes, excludeEventModelTypes,
		                                     publisherFilter, excludePublisher,
		                                     circleFilter);
		if (eventlistDumps != null) {
			EventModel model;
			String className;
			for (String eventlistDump : eventlistDumps) {
				try {
					JSONObject json = new JSONObject(eventlistDump);
					model = new EventModel();
					model.setStore(this);
					model.decode(json);
					className = model.getClass().getSimpleName();
					// put the freshly loaded model into the cache
					if (model.holdInCache()) {
						cache.put(className + model.getId(), model);
					}
					eventlist.add(model);
				} catch (JSONException e) {
					Logger.error(e, "getEventList");
				}
			}
		}
		return eventlist;
	}

	/**
	 * Ids of all ImageModel rows in the circle, with no ordering and hidden rows included; errors
	 * give a partial or empty list.
	 */
	public ArrayList<String> getImageModelIdList(String circleId){
		Cursor cursor = null;
		ArrayList<String> results = new ArrayList<>();
		synchronized (lock) {
			try {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				cursor = db.query(DB_MODELTABLE, new String[]{C_ID}, C_CLASS + "=? AND " + C_CIRCLE + "=?",
				                  new String[]{"ImageModel", circleId}, null, null, null, null);

				while (cursor.moveToNext()) {
					results.add(cursor.getString(cursor.getColumnIndex(C_ID)));
				}
			} catch (Exception e) {
				Logger.error(e, "Exception while loading model from store");
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return results;
	}

	/**
	 * Loads the image models from the persistence via {@link DataStore#queryDumps}, filtered by the
	 * given publisher, and returns them sorted.
	 */
	public ArrayList<ImageModel> getImageModelList(String circleId){
		ArrayList<ImageModel> imagemodels = null;
		String[] simpleModelListDumps = queryDumps(ImageModel.class.getSimpleName(), 0, 0, 0, 0, null,
		                                           null, false, null, false,
		                                           circleId, false, null);
		if (simpleModelListDumps != null){
			imagemodels = new ArrayList<>();
			for (String dump : simpleModelListDumps){
				try {
					JSONObject json = new JSONObject(dump);
					ImageModel model = new ImageModel();
					model.setStore(this);
					model.decode(json);
					// put the freshly loaded model into the cache
					String className = model.getClass().getSimpleName();
					if (model.holdInCache()){
						cache.put(className + model.getId(), model);
					}
					imagemodels.add(model);
				} catch (JSONException e) {
					Logger.error(e, "getImageModelList");
				}
			}
			Collections.sort(imagemodels);
		}

		return imagemodels;
	}

	@NonNull
	public List<InvitationModel> getIncomingInvitations(){
		List<InvitationModel> incomingInvitations = new ArrayList<>();

		if (!TextUtils.isEmpty(getUserId())) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String clause = C_CLASS + "=?";
			List<String> params = new ArrayList<>();
			params.add("InvitationModel");
			clause += " AND (" + C_HIDDEN  + "!=? OR " + C_HIDDEN + " is null)";
			params.add("1");
			clause += " AND " + C_PUBLISHER;
			clause += "!=?";
			params.add(getUserId());
			String[] paramsArray = new String[params.size()];
			params.toArray(paramsArray);
			Cursor cursor = db.query(DB_MODELTABLE, null, clause, paramsArray, null, null, C_ORDER + " DESC", null);

			String[] dumps = new String[cursor.getCount()];
			int counter = 0;
			while (cursor.moveToNext()) {
				try {
					dumps[counter] = cursor.getString(cursor.getColumnIndex(C_JSON));
					counter++;
				} catch (Exception e) {
					Logger.error(e, "Exception while loading model from store");
					break;
				}
			}
			cursor.close();
			for (String dump : dumps){
				try {
					JSONObject json = new JSONObject(dump);
					InvitationModel model = new InvitationModel();
					model.setStore(this);
					model.decode(json);
					if (TextUtils.equals(model.getUser(), getUserId())) {
						incomingInvitations.add(model);
					}
				} catch (JSONException e) {
					Logger.error(e, "getIncomingInvitations");
				}
			}
		}
		return incomingInvitations;
	}

	/**
	 * Covers every circle, keeping invitations whose user is not the current user.
	 */
	public List<InvitationModel> getAllOutgoingInvitations(){
		List<InvitationModel> invitationList = new ArrayList<>();
		for (InvitationModel model : getInvitations()) {
			if (!TextUtils.equals(model.getUser(), getUserId())) {
				invitationList.add(model);
			}
		}
		return invitationList;
	}

	/**
	 * With no active group id the circle filter is skipped and every circle's invitations are
	 * returned.
	 */
	public List<InvitationModel> getOutgoingInvitations(){
		return getOutgoingInvitations(getActiveGroupId());
	}


	public List<InvitationModel> getOutgoingInvitations(String circleId) {
		String[] dumps;
		dumps = queryDumps(InvitationModel.class.getSimpleName(), 0, 0, 0, 0,
		                   null, null, false, null, false, null, false, circleId);
		return getInvitationModelList(dumps);
	}

	public List<InvitationModel> getInvitations(){
		String[] dumps;
		dumps = queryDumps(InvitationModel.class.getSimpleName(), 0, 0, 0, 0,
		                   null, null, false, null, false, null, false,null);
		return getInvitationModelList(dumps);
	}

	/**
	 * Empty when the dumps are null or no user is signed in; otherwise keeps invitations whose
	 * user is not the current user, skipping dumps that fail to decode.
	 */
	private List<InvitationModel> getInvitationModelList(String[] dumps){
		List<InvitationModel> invitationList = new ArrayList<>();

		if (dumps != null && !TextUtils.isEmpty(getUserId())) {
			for (String dump : dumps) {
				try {
					JSONObject json = new JSONObject(dump);
					InvitationModel model = new InvitationModel();
					model.setStore(this);
					model.decode(json);
					if (!TextUtils.equals(model.getUser(), getUserId())) {
						invitationList.add(model);
					}
				} catch (JSONException e) {
					Logger.error(e, "getInvitationModelList");
				}
			}
		}

		return invitationList;
	}

	@Override
	@Nullable
	public ArrayList<ZoneModel> getZonesForActiveCircle(){
		return getZones(getActiveGroupId());
	}


	@NonNull
	public ArrayList<ZoneModel> getAllZones(){
		List<CircleModel> circles = getCircleList();
		String[] circleIds = new String[circles.size()];
		int counter = 0;
		for (CircleModel circleModel : circles){
			circleIds[counter] = circleModel.getId();
			++counter;
		}
		return getZones(circleIds);
	}

	@NonNull
	public ArrayList<ZoneModel> getZones(String[] circleIds){
		ArrayList<ZoneModel> all = new ArrayList<>();
		if (circleIds != null && circleIds.length != 0){
			for (String id : circleIds){
				ArrayList<ZoneModel> partial = getZones(id);
				if (partial != null){
					all.addAll(partial);
				}
			}
		}
		return all;
	}

	@Nullable
	private ArrayList<ZoneModel> getZones(String circleId){
		ArrayList<ZoneModel> zoneModelList = null;
		String[] zoneDumps = queryDumps(ZoneModel.class.getSimpleName(), 0, 0, 0, 0,
		                                null, null,
		                                false, null, false, null, false, circleId);
		if (zoneDumps != null){
			zoneModelList = new ArrayList<>();
			for (String dump : zoneDumps){
				try {
					JSONObject json = new JSONObject(dump);
					ZoneModel model = new ZoneModel();
					model.setStore(this);
					model.decode(json);
					// put the freshly loaded model into the cache
					String className = model.getClass().getSimpleName();
					if (model.holdInCache()){
						cache.put(className + model.getId(), model);
					}
					zoneModelList.add(model);
				} catch (JSONException e) {
					Logger.error(e, "getZonesForActiveCircle");
				}
			}
		}
		return zoneModelList;
	}

	@NonNull
	public ArrayList<UserModel> getUsers(){
		return getUsers(getActiveGroupId());
	}

	@NonNull
	public ArrayList<UserModel> getUsers(String circleId){
		ArrayList<UserModel> allUsers = getAllUsers();
		for (Iterator<UserModel> iterator = allUsers.iterator(); iterator.hasNext(); ) {
			UserModel user = iterator.next();
			if (!user.isInCircle(circleId)){
				iterator.remove();
			}
		}
		return allUsers;
	}

	@NonNull
	public ArrayList<UserModel> getAllUsers(){
		ArrayList<UserModel> userModelList = new ArrayList<>();
		String[] contactDumps = queryDumps(UserModel.class.getSimpleName(), 0, 0, 0);
		UserModel model;
		String className;
		if (contactDumps != null){
			for (String contactDump : contactDumps){
				try {
					JSONObject json = new JSONObject(contactDump);
					model = new UserModel();
					model.setStore(this);
					model.decode(json);
					// put the freshly loaded model into the cache
					className = model.getClass().getSimpleName();
					if(model.holdInCache()){
						cache.put(className + model.getId(), model);
					}
					userModelList.add(model);
				} catch (JSONException e) {
					Logger.error(e, "getAllUsers");
				}
			}
		}
		return userModelList;
	}

	@Override
	public SettingsModel getSettingsModel(){
		SettingsModel settingsModel = new SettingsModel();
		String[] settingsModelDumps = queryDumps(SettingsModel.class.getSimpleName(), 1, 0, 0);
		if (settingsModelDumps != null && settingsModelDumps.length == 1){
			try {
				JSONObject json = new JSONObject(settingsModelDumps[0]);
				settingsModel.setStore(this);
				settingsModel.decode(json);
				// put the freshly loaded model into the cache
				String className = settingsModel.getClass().getSimpleName();
				if(settingsModel.holdInCache()){
					cache.put(className, settingsModel);
				}
			} catch (JSONException e) {
				Logger.error(e, "getSettingsModel");
			}
		} else {
			settingsModel = null;
		}

		return settingsModel;
	}

	public boolean saveSetting(String key, String val){
		// The cache is updated before the write, so it holds the value even if the insert fails;
		// CONFLICT_REPLACE on the key column overwrites an earlier value.
		settingsCache.put(key, val);
		synchronized (lock){
			boolean success = false;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(C_ID, key);
			values.put(C_SETTING, val);
			long status;
			status = db.insertWithOnConflict(DB_SETTINGSTABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			if (status > -1){
				success = true;
			}
			return success;
		}
	}

	/**
	 * Missing keys are not cached, so each lookup of an absent key queries the database again;
	 * read errors are logged and give null.
	 */
	public String loadSetting(String key){
		String result = settingsCache.get(key);
		if (result == null){
			synchronized (lock){
				Cursor cursor = null;
				try {
					SQLiteDatabase db = dbHelper.getReadableDatabase();
					cursor = db.query(DB_SETTINGSTABLE, null,
					                  C_ID + "=?", new String[]{key}, null, null, null, "1");

					if (cursor.moveToNext()) {
						result = cursor.getString(cursor.getColumnIndex(C_SETTING));
						settingsCache.put(key, result);
					}
				} catch (Exception e) {
					Logger.error(e, "Exception while loading setting from store");
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return result;
	}

	/**
	 * An empty list deletes the key rather than storing "[]"; loadStringArray returns an empty
	 * list in both cases. ["a","b"] is stored as the JSON text ["a","b"].
	 */
	public void saveStringArray(List<String> values, String key) {
		if (values.isEmpty()) {
			deleteSetting(key);
		} else {
			JSONArray json = new JSONArray();
			for (String s : values) {
				json.put(s);
			}
			this.saveSetting(key, json.toString());
		}
	}

	/**
	 * Returns an empty list for a missing or empty setting and for text that is not a JSON array.
	 */
	public List<String> loadStringArray(String key) {
		List<String> result = new ArrayList<>();
		String json = this.loadSetting(key);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					result.add(jsonArray.getString(i));
				}
			} catch (JSONException e) {
				Logger.warn(e, e.getMessage());
			}
		}
		return result;

	}

	/**
	 * Besides the settings table and settings cache, this clears both model caches; model rows
	 * remain and are reloaded on the next read.
	 */
	public void deleteAllSettings(){
		synchronized (lock) {
			dbHelper.getWritableDatabase().delete(DB_SETTINGSTABLE, null, null);
			cache.clear();
			queryCache.clear();
			settingsCache.clear();
		}
	}

	public void deleteSetting(String key){
		synchronized (lock) {
			dbHelper.getWritableDatabase().delete(DB_SETTINGSTABLE, C_ID + "=?", new String[]{key});
			settingsCache.remove(key);
		}
	}


	public boolean saveLastEventListViewTime(){
		return saveSetting("last_event_list_view_time", String.valueOf(new Date().getTime()));
	}

	/**
	 * Returns the event_index of the highest-indexed matching event; ignoreHidden is true, so
	 * hidden events count and visibleState has no effect. No match or a non-numeric value gives 0.
	 */
	public int getLastReadEventIndex(int[] includeEventTypes,
	                                 boolean excludeEventTypes,
	                                 String[] includeEventModelTypes,
	                                 boolean excludeEventModelTypes,
	                                 String publisherFilter,
	                                 boolean excludePublisher,
	                                 String circleId){
		int index = 0;
		try {
			Object resultObj = getColumnFromLastEvent("EventModel", C_EVENT_INDEX, includeEventTypes,
			                                          excludeEventTypes, includeEventModelTypes, excludeEventModelTypes,
			                                          publisherFilter, excludePublisher, circleId, C_EVENT_INDEX, true,
			                                          true);
			index = Integer.valueOf((String) resultObj);
		} catch (Exception e){

		}
		return index;
	}

	/**
	 * Id of the newest matching event by order; visibleState false binds "1", so hidden events are
	 * left out. Null when none matches.
	 */
	public String getLastEventId(int[] includeEventTypes,
	                             boolean excludeEventTypes,
	                             String[] includeEventModelTypes,
	                             boolean excludeEventModelTypes,
	                             String publisherFilter,
	                             boolean excludePublisher,
	                             String circleId){
		return (String) getColumnFromLastEvent("EventModel", C_ID, includeEventTypes,
		                                       excludeEventTypes, includeEventModelTypes, excludeEventModelTypes,
		                                       publisherFilter, excludePublisher, circleId, C_ORDER, false, false);
	}

	/**
	 * Returns the order of the last stored model of the given class.
	 * @return the order of the last entry or 0 if there is none
	 */
	public int getOrderForLastEvent(String circleId, boolean excludingUser,
	                                Class<? extends BaseModel> clazz) {
		String result = (String) getColumnFromLastEvent(clazz.getSimpleName(),
		                                                C_ORDER,
		                                                null,
		                                                false,
		                                                null,
		                                                false,
		                                                excludingUser ? getUserId() : null,
		                                                excludingUser,
		                                                circleId,
		                                                C_ORDER,
		                                                false,
		                                                true);
		int lastOrder = 0;
		try {
			lastOrder = Integer.parseInt(result);
		} catch (NumberFormatException e) {}
		return lastOrder;
	}

	/**
	 * Returns one column, as a string, from the top row when sorted by orderBy descending, or
	 * null. Unless ignoreHidden, visibleState selects which hidden value is left out: true binds 0
	 * and keeps hidden rows, false binds 1 and keeps visible ones.
	 */
	private Object getColumnFromLastEvent(String clazz,
	                                      String column,
	                                      int[] includeEventTypes,
	                                      boolean excludeEventTypes,
	                                      String[] includeEventModelTypes,
	                                      boolean excludeEventModelTypes,
	                                      String publisherFilter,
	                                      boolean excludePublisher,
	                                      String circleId,
	                                      String orderBy,
	                                      boolean visibleState,
	                                      boolean ignoreHidden) {
		synchronized (lock) {
			Cursor cursor = null;
			String result = null;
			try {
				SQLiteDatabase db = dbHelper.getReadableDatabase();

				String clause = "" + C_CLASS + "=?";
				List<String> params = new ArrayList<>();
				params.add(clazz);
				if (includeEventModelTypes != null && includeEventModelTypes.length > 0) {
					String eventModelType;
					for (int i = 0; i < includeEventModelTypes.length; ++i){
						eventModelType = includeEventModelTypes[i];
						params.add(eventModelType);
						if (excludeEventModelTypes){
							clause += " AND " + C_EVENT_MODEL_TYPE + "!=?";
						} else if (i == 0){
							clause += " AND (" + C_EVENT_MODEL_TYPE + "=?";
						} else {
							clause += " OR " + C_EVENT_MODEL_TYPE + "=?";
						}
					}
					if (!excludeEventModelTypes){
						clause += ")";
					}
				}
				if (includeEventTypes != null && includeEventTypes.length > 0) {
					String eventTypeId;
					for (int i = 0; i < includeEventTypes.length; ++i) {
						eventTypeId = String.valueOf(includeEventTypes[i]);
						params.add(eventTypeId);
						if (excludeEventTypes) {
							clause += " AND " + C_EVENT_TYPE + "!=?";
						} else if (i == 0) {
							clause += " AND (" + C_EVENT_TYPE + "=?";
						} else {
							clause += " OR " + C_EVENT_TYPE + "=?";
						}
					}
					if (!excludeEventTypes) {
						clause += ")";
					}
				}
				if (!ignoreHidden) {
					clause += " AND (" + C_HIDDEN + "!=? OR " + C_HIDDEN + " is null)";
					params.add(String.valueOf(visibleState ? 0 : 1));
				}
				if (!TextUtils.isEmpty(publisherFilter)) {
					if (excludePublisher){
						clause += " AND " + C_PUBLISHER;
						clause += "!=?";
					} else {
						clause += " AND " + C_PUBLISHER;
						clause += "=?";
					}
					params.add(publisherFilter);
				}
				if (!TextUtils.isEmpty(circleId)) {
					clause += " AND " + C_CIRCLE;
					clause += "=?";
					params.add(circleId);
				}

				String[] paramsArray = new String[params.size()];
				params.toArray(paramsArray);
				cursor = db.query(DB_MODELTABLE, new String[]{column}, clause, paramsArray, null, null,
				                  orderBy + " DESC", "1");

				if (cursor.moveToFirst()) {
					result = cursor.getString(cursor.getColumnIndex(column));
				}
			} catch (Exception e) {
				Logger.error(e, "Exception getting the ID of the last Chat EventModel");
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}
	}

	/**
	 * Finds the current user's newest check-in event in the active group, then lists request
	 * events after it, or all of them when there is none, not published by the current user. Only
	 * associated RequestModels whose recipient is the current user are kept.
	 */
	public List<RequestModel> getIncomingRequests(){
		List<RequestModel> requestModelList = new ArrayList<>();

		ArrayList<EventModel> eventModels = getEventList(0, 0, getLastEventId(new int[]{EventModel.Type.CHECKIN_CREATED.id},
		                                                                      false, null, false, getUserId(),
		                                                                      false, getActiveGroupId()),
		                                                 new int[]{EventModel.Type.REQUEST_CREATED.id}, false, null, false,
		                                                 getUserId(), true, getActiveGroupId());
		for (EventModel eventModel : eventModels){
			BaseModel model = eventModel.getAssociatedModel();
			if (model instanceof RequestModel){
				RequestModel requestModel = (RequestModel) model;
				if (TextUtils.equals(requestModel.getRecipientId(), getUserId())){
					requestModelList.add(requestModel);
				}
			}
		}

		return requestModelList;
	}

	@NonNull
	public List<CircleModel> getCircleList(){
		List<CircleModel> circleList;
		UserModel user = getCurrentUser();
		if (user == null){
			circleList = Collections.emptyList();
		} else {
			circleList = new ArrayList<>();
			String[] circleDumps = queryDumps(CircleModel.class.getSimpleName(),
			                                  0, 0, 0);
			if (circleDumps != null){
				List<String> circles = Arrays.asList(user.getCircles());
				JSONObject jsonObject;
				CircleModel model;
				for (String circleDump : circleDumps){
					try {
						jsonObject = new JSONObject(circleDump);
						model = new CircleModel();
						model.setStore(this);
						model.decode(jsonObject);
						if (circles.contains(model.getId())){
							// put the freshly loaded model into the cache
							String className = model.getClass().getSimpleName();
							if(model.holdInCache()){
								cache.put(className + model.getId(), model);
							}
							circleList.add(model);
						}
					} catch (JSONException e) {
						Logger.warn(e, e.getMessage());
					}
				}
			}
		}

		return circleList;
	}

	public void queueTrackingForUpload(TrackingModel model){
		// Stored through storeModel, so the version check and observer notification apply to the
		// wrapper too.
		storeModel(new QueuedTrackingModel(model));
	}

	/**
	 * Returns a list of all {@link QueuedTrackingModel} that are currently stored in the datastore.
	 * @return null if loading failed or a list with the currently queued {@link QueuedTrackingModel}s
	 */
	public ArrayList<QueuedTrackingModel> getTrackingQueue(){
		ArrayList<QueuedTrackingModel> queuedTrackings;
		String[] dumps = queryDumps(QueuedTrackingModel.class.getSimpleName(), 0, 0, 0);

		if (dumps == null) {
			queuedTrackings = null;
		} else {
			queuedTrackings = new ArrayList<>();
			for (String dump : dumps) {
				try {
					JSONObject json = new JSONObject(dump);
					QueuedTrackingModel model = new QueuedTrackingModel();
					model.setStore(this);
					model.decode(json);
					queuedTrackings.add(model);
				} catch (JSONException e) {
					Logger.error(e, "Loading failed!");
				}
			}
		}
		return queuedTrackings;
	}

	/**
	 * Removes this model from the queue. There will be no further checks made as to whether the
	 * tracking model actually exists inside of the queue.
	 * @param uploadedModel the model that is to be removed from the queue
	 */
	public void removeTrackingFromUploadQueue(TrackingModel uploadedModel){
		// Deletes by the wrapper's id and class, and only when the wrapper has an id.
		deleteModel(new QueuedTrackingModel(uploadedModel));
	}

	public void queueZoneactionForUpload(ZoneactionModel zoneactionModel){
		storeModel(new QueuedZoneactionModel(zoneactionModel));
	}

	/**
	 *
	 * @return a list of all zoneactions that have been queued for upload
	 */
	public ArrayList<QueuedZoneactionModel> getZoneactionQueue(){
		// Unlike getTrackingQueue, a failed read gives an empty list rather than null.
		ArrayList<QueuedZoneactionModel> zoneactionList = new ArrayList<>();

		String[] actionDumps = queryDumps(QueuedZoneactionModel.class.getSimpleName(), 0, 0, 0);
		if (actionDumps != null) {
			for (String actionDump : actionDumps) {
				try {
					JSONObject json = new JSONObject(actionDump);
					QueuedZoneactionModel model = new QueuedZoneactionModel();
					model.setStore(this);
					model.decode(json);
					zoneactionList.add(model);
				} catch (JSONException e) {
					Logger.error(e, "Loading failed!");
				}
			}
		}
		return zoneactionList;
	}


	/**
	 * Wipes the model and settings tables and all three caches; read_state rows and the active
	 * group preference are kept.
	 */
	public void clear(){
		deleteAllModels();
		deleteAllSettings();
	}


	/**
	 * Reusing the stored id makes each save replace the same row. storeModel runs first because it
	 * may generate the id that is then saved; the id is saved even if the model was dropped as
	 * outdated.
	 */
	public void saveConsistencyModel(ConsistencyModel consistencyModel){
		String id =loadSetting("consistency_model");
		if ( !TextUtils.isEmpty(id)){
			consistencyModel.setId(id);
		}
		storeModel(consistencyModel);
		saveSetting("consistency_model", consistencyModel.getId());
	}


	/**
	 * Gets the consistency in the version it is last available.
	 */
	@Nullable
	public ConsistencyModel getConsistencyModel(){
		ConsistencyModel consistencyModel = null;
		String id = loadSetting("consistency_model");
		if (id != null) {
			consistencyModel = getModel(id, ConsistencyModel.class);
		}
		return consistencyModel;
	}


	@Nullable
	public LocationModel getLocationModel(String id){
		LocationModel locationModel = null;
		if (id != null) {
			String locationModelDump = loadDumpFromPersistence(id, null);
			if (locationModelDump != null){
				try {
					JSONObject json = new JSONObject(locationModelDump);
					String type = json.getString("type");
					if ("checkin".equals(type)){
						locationModel = new CheckinModel();
					} else if("alert".equals(type)) {
						locationModel = new AlertModel();
					} else if("zoneaction".equals(type)) {
						locationModel = new ZoneactionModel();
					} else if("tracking".equals(type)) {
						locationModel = new TrackingModel();
					} else if("livetracking".equals(type)) {
						locationModel = new LiveTrackingLocationModel();
					} else {
						locationModel = new LocationModel();
					}
					locationModel.setStore(this);
					locationModel.decode(json);
				} catch (JSONException e) {
					Logger.error(e, "getLocationModel");
					locationModel = null;
				}
			}
		}
		return locationModel;
	}

	/**
	 * See {@link ReadState.Type#NOTIFICATION_CENTER}
	 * @param event
	 */
	public void setReadInNotificationcenter(EventModel event){
		setRead(event, ReadState.Type.NOTIFICATION_CENTER);
	}

	/**
	 * Stores the index of the given event as read for the given type, unless a later index is already stored.
	 * @param lastEvent
	 */
	private void setRead(final EventModel lastEvent, final ReadState.Type state){
		final ContentValues values = new ContentValues();
		values.put(ReadState.COLUMN_GROUP, lastEvent.getCircleId());
		values.put(ReadState.COLUMN_INDEX, lastEvent.getIndex());
		values.put(ReadState.COLUMN_TYPE, state.name());
		new AsyncTask<ContentValues, Void, Void>(){
			@Override
			protected Void doInBackground(ContentValues... params) {
				ContentValues values = params[0];
				// you can never go back!
				if (getLastReadEventIndex(values.getAsString(ReadState.COLUMN_GROUP),
				                          ReadState.Type.valueOf(values.getAsString(ReadState.COLUMN_TYPE)))
				    <= values.getAsInteger(ReadState.COLUMN_INDEX)) {
					dbHelper.getWritableDatabase()
					        .insertWithOnConflict(ReadState.TABLE_NAME, null, values,
					                              SQLiteDatabase.CONFLICT_REPLACE);
					updateObservers(lastEvent.getClass());
				}
				return null;
			}
		}.execute(values);

	}

	/**
	 * Marks each group's newest event, by order, as read for every read type; groups without
	 * events are skipped.
	 */
	public void setEventsRead(String... groupsIds){
		for (String groupId : groupsIds) {
			EventModel lastEvent = getLastEvent(groupId);
			if (lastEvent == null) {
				continue;
			}
			for (ReadState.Type state : ReadState.Type.values()) {
				setRead(lastEvent, state);
			}
		}
	}


	/**
	 * Names for the read_state table: one row per circle and read type, holding the highest read
	 * event index.
	 */
	private static final class ReadState {

		public enum Type {NOTIFICATION_CENTER, GROUP_PICKER, CHAT, NOTIFICATIONS}

		public static final String TABLE_NAME = "read_state";
		public static final String COLUMN_GROUP = "circle";
		public static final String COLUMN_INDEX = "event_index";
		public static final String COLUMN_TYPE = "type";
	}

	private static class DbHelper extends SQLiteOpenHelper {

		private static final String CREATE_TABLE_EVENT_READ_STATE = "CREATE TABLE " + ReadState.TABLE_NAME + " (" +
		                                                            ReadState.COLUMN_GROUP + " TEXT, " +
		                                                            ReadState.COLUMN_TYPE + " TEXT, " +
		                                                            ReadState.COLUMN_INDEX + " INTEGER, " +
		                                                            "PRIMARY KEY (" + ReadState.COLUMN_GROUP +
		                                                            "," + ReadState.COLUMN_TYPE + ")" +
		                                                            ");";

		private final Context context;
		private static DbHelper INSTANCE;

		/**
		 * Each call replaces INSTANCE with a new helper bound to the application context.
		 */
		public static DbHelper getInstance(Context context){
			synchronized (DbHelper.class) {
				INSTANCE = new DbHelper(context.getApplicationContext());
			}
			return INSTANCE;
		}


		public DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s ("
			                         +"%s INTEGER PRIMARY KEY AUTOINCREMENT,"
			                         +"%s INTEGER, %s TEXT UNIQUE, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER); ",
			                         DB_MODELTABLE,
			                         C_ORDER,
			                         C_EVENT_INDEX,
			                         C_ID,
			                         C_CIRCLE,
			                         C_JSON,
			                         C_CLASS,
			                         C_EVENT_TYPE,
			                         C_EVENT_MODEL_TYPE,
			                         C_PUBLISHER,
			                         C_CREATED,
			                         C_HIDDEN
			));
			db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s ("
			                         +"%s TEXT PRIMARY KEY, %s TEXT); ",
			                         DB_SETTINGSTABLE,
			                         C_ID,
			                         C_SETTING));
			db.execSQL(String.format("CREATE INDEX %s ON %s (%s)", DB_MODELTABLE + "_class", DB_MODELTABLE, C_CLASS));
			db.execSQL(CREATE_TABLE_EVENT_READ_STATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL(String.format("DROP TABLE IF EXISTS %s;", DB_MODELTABLE));
			db.execSQL(String.format("DELETE FROM %s WHERE %s='%s';",
					DB_SETTINGSTABLE,
					C_ID,
					"last_state_id"));
			db.execSQL(String.format("DROP TABLE IF EXISTS %s;", DB_SETTINGSTABLE));
			db.execSQL(String.format("DROP TABLE IF EXISTS %s;", ReadState.TABLE_NAME));
			onCreate(db);
		}

	}



	private final static class SimpleLRUCache<T> extends LinkedHashMap<String, T> {

		/**
		 * Initial capacity ceil(300 / 0.75) + 1 = 401 keeps the map below its resize threshold at
		 * 300 entries; access order true makes every get refresh an entry, giving LRU eviction.
		 */
		public SimpleLRUCache() {
			super((int) Math.ceil(CACHE_MAX_SIZE / 0.75) + 1, 0.75f, true);
		}

		@Override
		protected final boolean removeEldestEntry(Map.Entry<String, T> eldest) {
			if(size() > CACHE_MAX_SIZE) {
				Logger.error("CACHE NOT LARGE ENOUGH");
			}
			return size() > CACHE_MAX_SIZE;
		}
	}

	/**
	 * Backed by a HashSet, so adding an already registered observer has no effect.
	 */
	public void addObserver(@NonNull Observer observer){
		synchronized (observers){
			observers.add(observer);
		}
	}

	public void removeObserver(@NonNull Observer observer){
		synchronized (observers) {
			observers.remove(observer);
		}
	}

	/**
	 * Base for listeners: onDatasetChanged fires after a write or read-state change of a class in
	 * modelCLasses, and onActiveGroupChanged after setActiveGroupId.
	 */
	public static abstract class Observer {

		private final Set<Class> modelCLasses = new HashSet<>();

		public void setModelClasses(@NonNull Set<Class> modelCLasses) {
			synchronized (this.modelCLasses) {
				this.modelCLasses.clear();
				this.modelCLasses.addAll(modelCLasses);
			}
		}

		/**
		 * Returns the live set, which updateObservers reads while iterating observers.
		 */
		public synchronized final Set<Class> getModelCLasses() {
			return modelCLasses;
		}

		public void onDatasetChanged() {}
		protected void onActiveGroupChanged(String activeGroupId){}
	}
}
