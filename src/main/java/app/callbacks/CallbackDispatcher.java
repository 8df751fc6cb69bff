/*
 * Routes many library and framework callbacks through one class. It pads views by the system bar
 * insets, sends HTTP log lines to the debug log, builds Firebase components, switches the
 * analytics flag from a consent result, logs consent failures, filters RxJava errors before
 * logging them and encodes messaging events to bytes. The handlerType given at construction picks
 * the behaviour inside create, test, then and accept; the other callbacks ignore it, so an
 * instance must carry the type that matches the callback it is registered for.
 */
package app.callbacks;

import analytics.AnalyticsState;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import app.logging.Logger2;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.gms.tasks.Continuation;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.ProtoEncoderDoNotUse;
import com.google.firebase.storage.n_2;
import com.google.firebase.storage.o_2;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.net.ssl.HttpsURLConnection;

import navigation.FlowNavigator;

import net.zalmevex.ReasonException;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.feature.permissions.MissingPermissionException;

import okhttp3.logging.HttpLoggingInterceptor;

import result.Cancelled;

import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

/**
 * Shared callback implementation; the handler type selects the behaviour where several are possible.
 */
public final class CallbackDispatcher implements
        ComponentFactory,
        Continuation,
        Predicate,
        Transformer,
        n_2,
        OnApplyWindowInsetsListener,
        Consumer,
        ConsentInformation.OnConsentInfoUpdateFailureListener,
        FeatureManager.Callback,
        HttpLoggingInterceptor.Logger {

    /**
     * Fixed at construction. The values read are 0 to 2 in create, 15 in test, 6 in then, and 12,
     * 14 and 16 in accept; any other value takes that method's default path.
     */
    public final int handlerType;


    public CallbackDispatcher(final int handlerType) {
        super();
        this.handlerType = handlerType;
    }


    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The view is padded by the system bars.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Setting padding replaces whatever padding the view had. The same insets object is
        // returned without being consumed, so inset dispatch carries on past this view.
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }


    @Override
    public void log(String message) {
        // Each line the HTTP logging interceptor emits goes to debug level under the Network tag.
        Logger2.tag("Network").debug(message);
    }


    @Override
    public Object create(ComponentContainer params) {
        // Types 0 to 2 pick a transport factory (legacy or current Cloud destination). Every other
        // value falls through to the installations.
        switch (this.handlerType) {
            case 0:
            case 1:{
                // The runtime is initialized with the container's Context before getInstance,
                // which needs that setup. Types 0 and 1 both get the legacy destination.
                TransportRuntime.initialize(params.get(Context.class));
                return TransportRuntime.getInstance().newFactory(CCTDestination.LEGACY_INSTANCE);
            }
            case 2:{
                TransportRuntime.initialize(params.get(Context.class));
                return TransportRuntime.getInstance().newFactory(CCTDestination.INSTANCE);
            }
            default:{

                // Any type outside 0 to 2, for example 5, returns the installations instance of
                // the container's FirebaseApp.
                return FirebaseInstallations.getInstance(params.get(FirebaseApp.class));
            }
        }
    }


    @Override
    public void b(Object snapshot, o_2 listener) {
        snapshot.getClass();
        throw new ClassCastException();
    }


    @Override
    public boolean test(Object object) {
        switch (this.handlerType) {
            case 15: {
                // Type 15 passes the Boolean through; a null value would throw
                // NullPointerException on unboxing.
                Boolean value = (Boolean) object;
                int flags = GroupActivity.NO_FLAGS;
                return value;
            }
            default:
            // Every other type treats the input as a List and accepts it while it holds fewer than
            // 200 items, so 199 items pass and 200 fail.
            return ((List) object).size() < 200;
        }
    }


    @Override
    public void onCompleted(boolean userConsentGiven) {
        // Consent given sets the analytics flag to true and refusal sets it to false. Each write
        // is skipped when CrashShieldHandler already marks AnalyticsState as crashing, and any
        // throwable goes to handleThrowable instead of reaching the caller.
        if (userConsentGiven) {
            AnalyticsState instance = AnalyticsState.INSTANCE;
            if (!CrashShieldHandler.isObjectCrashing(AnalyticsState.class)) {
                try {
                    AnalyticsState.enabled.set(true);
                } catch (Throwable e) {
                    CrashShieldHandler.handleThrowable(e, AnalyticsState.class);
                }
            }
        } else {
            AnalyticsState instance = AnalyticsState.INSTANCE;
            if (!CrashShieldHandler.isObjectCrashing(AnalyticsState.class)) {
                try {
                    AnalyticsState.enabled.set(false);
                } catch (Throwable e) {
                    CrashShieldHandler.handleThrowable(e, AnalyticsState.class);
                }
            }
        }
    }


    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        // Error code 2 with message "timeout" becomes "[FO] UserConsentManager 2: timeout", which
        // is logged at info level with no format arguments.
        String message = new StringBuilder("[FO] UserConsentManager ").append(error.getErrorCode()).append(": ").append(error.getMessage()).toString();
        Object[] args = new Object[0];
        Logger2
                .broadcaster
                .info(message, args);
    }


    @Override
    public Object then(Task task) {
        switch(this.handlerType) {
            case 6:{
                // Type 6 returns 403, the forbidden status constant, and every other type returns
                // -1. The result does not depend on the task.
                return HttpsURLConnection.HTTP_FORBIDDEN;
            }
            default: {
               return -1;
            }
        }
    }


    @Override
    public void accept(Object throwable) {
        switch (this.handlerType) {
            case 12: {
                // Type 12 logs to the RxJava tag only when none of five checks match:
                // undeliverable, cancellation, a ReasonException whose reason equals Cancelled, an
                // error FlowNavigator calls ignorable, or a missing permission. Only the error and
                // its direct cause are checked, so a CancellationException wrapped twice is still
                // logged.
                Throwable error = (Throwable) throwable;
                Typeface typeface = FamilonetApplication.lightTypeface;
                boolean undeliverable = error instanceof UndeliverableException;
                boolean cancelled = error instanceof CancellationException || error.getCause() instanceof CancellationException;
                Cancelled cancelledReason = Cancelled.INSTANCE;
                boolean cancelledByReason = error instanceof ReasonException && ((ReasonException) error).reason.equals(cancelledReason)
                        || error.getCause() instanceof ReasonException && ((ReasonException) error.getCause()).reason.equals(cancelledReason);
                boolean ignorable = FlowNavigator.isIgnorable(error) || FlowNavigator.isIgnorable(error.getCause());
                boolean missingPermission = error instanceof MissingPermissionException || error.getCause() instanceof MissingPermissionException;

                if (!cancelled && !cancelledByReason && !ignorable && !missingPermission && !undeliverable) {
                    Logger2.tag("RxJava").error(error);
                }
            }
            return;
            case 14:{
                Logger2.warn(((Throwable) throwable));
                return;
            }
            // Type 16 logs the throwable as an error through the broadcaster.
            case 16:
                Logger2.broadcaster.error(((Throwable) throwable));
                return;
        }

        List list = (List) throwable;

    }


    @Override
    public Object apply(Object message) {
        // Input that is not an event throws ClassCastException here. The event is encoded by the
        // Firebase messaging proto encoder into an in-memory stream.
        MessagingClientEventExtension event = (MessagingClientEventExtension) message;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            ProtoEncoderDoNotUse.encode(event, stream);
        } catch (IOException e) {
            // whatever was written before the failure is returned
        }
        return stream.toByteArray();
    }


}
