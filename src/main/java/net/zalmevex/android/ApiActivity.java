package net.zalmevex.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.api.c;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g;
import com.google.android.gms.wearable.m;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.r;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the watch's screens: connects the Wearable client while the screen is started, listens
 * for the phone's messages and, once connected, finds the nodes that offer the app's capability
 * and lets the screen send its first request to them.
 */
public abstract class ApiActivity extends Activity implements c.b, c.OnConnectionFailedListener, m.a {

    protected c mClient;
    protected Set<o> mNodes = new HashSet<o>();
    protected Handler mHandler;

    /** Sends the screen's first request to mNodes (which may be empty). */
    protected abstract void sendInitialRequest();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClient = new c.a(this).a(r.l).a((c.b) this).a((c.OnConnectionFailedListener) this).b();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mClient.b();
    }

    @Override
    protected void onStop() {
        if (mClient.e()) {
            r.c.b(mClient, this);
            mClient.c();
        }
        super.onStop();
    }

    @Override
    public void a(final Bundle connectionHint) {
        r.c.a(mClient, this);
        r.b.a(mClient, getString(R.string.zalmevex_capability)).a(new g() {
            @Override
            public void a(final f result) {
                mNodes = ((com.google.android.gms.wearable.a.a_2) result).a().b();
                sendInitialRequest();
            }
        });
    }
}
