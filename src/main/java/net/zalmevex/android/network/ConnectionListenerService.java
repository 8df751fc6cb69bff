/*
 * A service that keeps a client to the Google Play services Wearable API, drains queued intents
 * once capability nodes are found, and re-sends incoming events as local broadcasts. onCreate
 * builds the client with this class as listener, then calls c(), which goes through
 * ensureClientConnected. That method either starts a connection or, when already connected, runs
 * queryCapabilities. The lookup result takes intents from the shared
 * ZalmevexContext.pendingWearIntents queue and starts them as services. onDestroy then releases
 * the client.
 */
package net.zalmevex.android.network;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.c;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g;
import com.google.android.gms.wearable.n;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.r;
import com.google.android.gms.wearable.s;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import net.zalmevex.android.ZalmevexContext;
import net.zalmevex.android.R;

public class ConnectionListenerService extends s implements c.b {
    private static final String tag = ConnectionListenerService.class.getSimpleName();
    /**
     * Built in onCreate and used by ensureClientConnected, queryCapabilities and onDestroy, so it
     * must exist before any of them runs.
     */
    private c client;
    private String capabilityName;

    /**
     * Returns true only when this call starts a connection attempt. When already connected it
     * queries capabilities and returns false. It also returns false while an attempt is in
     * progress, so no second attempt is started.
     */
    private boolean ensureClientConnected() {
        if (client.e()) { // true if client is connected to a wear service
            Log.d(tag, "client connected");
            queryCapabilities();
        } else if (!client.f()) { // true if a connection attempt is in progress
            Log.d(tag, "client connecting..");
            client.b();
            return true;
        }
        return false;
    }

    private void queryCapabilities() {
        // asynchronously query node capabilities
        r.b.a(client, capabilityName).a(new g() {
            @Override
            public final void a(f result) {
                // A failed status is only logged in the else branch and nothing is retried, so
                // queued intents wait for the next query.
                if (((com.google.android.gms.wearable.a.a_2) result).b().a()) {
                    com.google.android.gms.wearable.b capabilityInfo =
                            ((com.google.android.gms.wearable.a.a_2) result).a();
                    Set<o> nodes = capabilityInfo.b();
                    if (nodes.isEmpty()) {
                        Log.d(tag, "updateZalmevexCapability() no nodes!");
                    } else {
                        Log.d(tag, "updateZalmevexCapability() nodes:" + nodes.size());
                        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
                            o node = (o) it.next();
                            if (node.b()) { // node nearby
                                Log.d(tag, "updateZalmevexCapability() node id:" + node.a());
                                // Locking the shared queue keeps the isEmpty check and the remove
                                // together. At most one intent is taken per nearby node: with
                                // three nearby nodes and five queued intents, three are started
                                // and two stay queued.
                                synchronized (ZalmevexContext.pendingWearIntents) {
                                    if (!ZalmevexContext.pendingWearIntents.isEmpty()) {
                                        Intent messageIntent = ZalmevexContext.pendingWearIntents.remove();
                                        startService(messageIntent);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Log.e(tag, "setOrUpdateConnectionMessage() Failed to get capabilities, " +
                            "status: " + ((com.google.android.gms.wearable.a.a_2) result).b().j);
                }
            }
        });
    }

    @Override
    public final void a(int i) {
    }

    @Override
    public final void a() {
        ensureClientConnected();
    }

    @Override
    public final void b() {
        ensureClientConnected();
    }

    @Override
    public final void c() {
        if (!ensureClientConnected()) {
            Log.d(tag, "not connected");
        }
    }

    @Override
    public final void a(Bundle connectionHint) {
        // Unlike a(), b() and c(), this queries capabilities directly without the connection
        // check.
        queryCapabilities();
    }

    @Override
    public final void a(com.google.android.gms.wearable.g events) {
        Log.d(tag, "onDataChanged");
        // Every data event is sent as its own SEND broadcast, with event.b().b() under
        // "received_data_from_host". Receivers must register with LocalBroadcastManager to see
        // them.
        for (Iterator it = events.iterator(); it.hasNext(); ) {
            com.google.android.gms.wearable.f event = (com.google.android.gms.wearable.f) it.next();
            Intent messageIntent = new Intent();
            messageIntent.setAction("android.intent.action.SEND");
            messageIntent.putExtra("received_data_from_host", event.b().b());
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
        }
    }

    @Override
    public final void a(n messageEvent) {
        Intent messageIntent = new Intent();
        messageIntent.setAction("android.intent.action.SEND");
        // Payload and path travel as separate extras, so a receiver can tell message broadcasts
        // from data-event broadcasts by which keys are present.
        messageIntent.putExtra("data_from_service", messageEvent.b());
        messageIntent.putExtra("path_from_service", messageEvent.a());
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        capabilityName = getString(R.string.zalmevex_capability);
        c.a builder = new c.a(this);
        // Passing this to the builder lets this class's overrides receive the client's callbacks.
        client = builder.a(r.l).a(this).b();

        Collections.emptyList();

        // Runs ensureClientConnected as soon as the client exists, so the first connection attempt
        // starts at creation.
        c();

        Log.d(tag, "created");
    }

    @Override
    public void onDestroy() {
        // Skips the client.c() call when the client is neither connected nor connecting.
        if (client.e() || client.f()) {
            client.c();
        }
        super.onDestroy();
    }
}
