/*
 * Base for API clients that turns a (body, status code) pair into calls on an observer: any status
 * of 400 or more becomes onError, a body is deserialized through ApiConfig into onNext followed by
 * onCompleted, and a null body is an error. List responses are copied into a new instance of the
 * requested list class. The base request URI is https with the host_api string resource and the
 * api/v3 path.
 */
package net.zalmevex.api;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import d.a.a_2;

import java.util.List;

import net.zalmevex.android.R;
import net.zalmevex.data.ApiConfig;
import net.zalmevex.util.display.NetworkUtils;

import org.json.JSONException;

import rx.g_2;

public abstract class BaseApi {
    /**
     * Read from resources on the first getApiBaseUri call and shared by every instance afterwards.
     */
    private static String baseApi;
    /**
     * Overwritten on each getApiBaseUri call with the most recently built builder.
     */
    protected static Uri.Builder apiUri;

    protected Context context;
    private final ApiConfig serializer;

    protected BaseApi(@NonNull final Context context, @NonNull final ApiConfig serializer) {
        this.context = context;
        this.serializer = serializer;
    }

    protected final boolean isConnected() {
        return NetworkUtils.isNetworkAvailable(context);
    }

    protected <Entity> void handleResponse(final g_2<? super Entity> observer, final Pair<String, Integer> pair, final Class<Entity> clazz) throws JSONException {
        final String entityString = pair.first;
        final int  statusCode = pair.second;

        // The status decides before the body is read; for example, 404 with a body still gives
        // onError and never onNext.
        if(statusCode >= 400) {
            observer.onError(generateFamilonetException(statusCode));
            return;
        }

        // A null body with a success status is reported as NoNetworkException here, but as
        // DataException in the list variant.
        if(entityString != null) {
            observer.onNext(serializer.deserialize(entityString, clazz));
            observer.onCompleted();
        } else {
            observer.onError(new FamilonetException.NoNetworkException());
        }
    }

    protected <Item extends Parcelable, ListType extends List<Item>> void handleResponseForList(final g_2<? super ListType> observer, final Pair<String, Integer> pair, final Class<? extends Item> itemClass, final Class<? extends ListType> listClass) throws JSONException {
        final String entityString = pair.first;
        final int  statusCode = pair.second;

        if(statusCode >= 400) {
            observer.onError(generateFamilonetException(statusCode));
            return;
        }

        if(entityString != null) {
            final List<? extends Item> serializedList = serializer.deserializeList(entityString, itemClass);
            // Needs a list class with an accessible no-argument constructor; otherwise the null
            // result becomes DataException.
            final ListType list = createNewListInstance(listClass);
            if(list == null) {
                observer.onError(new FamilonetException.DataException());
            } else {
                list.addAll(serializedList);
                observer.onNext(list);
                observer.onCompleted();
            }
        } else {
            observer.onError(new FamilonetException.DataException());
        }
    }

    @Nullable
    private <Item extends Parcelable, ListType extends List<Item>> ListType createNewListInstance(final Class<? extends ListType> listClass) {
        ListType newList = null;
        try {
            // Both reflection failures are passed to a_2.b and leave the result null.
            newList = listClass.newInstance();
        } catch (InstantiationException e) {
            a_2.b(e, e.getMessage());
        } catch (IllegalAccessException e) {
            a_2.b(e, e.getMessage());
        }

        return newList;
    }

    @NonNull
    protected final FamilonetException generateFamilonetException(final int statusCode) {
        // The factory receives an empty message; a null result is replaced with GeneralException,
        // so callers never get null.
        FamilonetException exception = FamilonetExceptionFactory.create(statusCode, "");
        if(exception == null) {
            exception = new FamilonetException.GeneralException();
        }

        return exception;
    }

    protected final Uri.Builder getApiBaseUri(final Context context) {
        if(baseApi == null) {
            baseApi = context.getString(R.string.host_api);
        }
        final Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority(baseApi)
                .appendEncodedPath("api/v3/");
        apiUri = builder;

        return builder;
    }
}
