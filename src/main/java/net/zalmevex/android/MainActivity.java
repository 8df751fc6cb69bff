/*
 * Drives the main watch screen, a container that shows one Navigator state at a time; once logged
 * in, it holds a GridViewPager whose adapter gets this activity as its MainCallbacks. After
 * connection, sendInitialRequest sends "/login_state" to the nodes, while check-in and speech
 * results go out through sendRequest. Each successfully sent request arms a TimeoutTask in
 * mPendingRequests under its path. An answer for that path, arriving as a message event or as a
 * local SEND broadcast, removes and cancels the task before onMessageReceived3 dispatches on the
 * path. If the timer fires first, the request counts as failed. Family lookup runs in
 * FamilyActivity, whose result codes onActivityResult maps back to states.
 */
package net.zalmevex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.GridViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.g;
import com.google.android.gms.wearable.m;
import com.google.android.gms.wearable.n;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.r;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.zalmevex.android.MainCallbacks;
import android.app.Activity;

public class MainActivity extends ApiActivity
                          implements MainCallbacks{

    private GridViewPager mPager;
    private Handler mUiHandler;
    /**
     * Maps a request path to its running timeout, holding at most one task per path. Every access
     * is synchronized on the map, because send results, incoming answers and timer expiry all
     * reach it from callbacks.
     */
    final Map<String, TimeoutTask> mPendingRequests;
    private ViewGroup mContainerView;
    private LayoutInflater mInflater;
    /**
     * mCheckInCallback and mSpeechCallback hold the caller waiting for the "/checkin" or
     * "/message" answer. clearCallback resets them to null once that answer or a timeout has been
     * delivered.
     */
    private ActionCallback mCheckInCallback = null;
    private ActionCallback mSpeechCallback = null;
    private MessageReceiver placeReceiver;

    public MainActivity() {
        this.mPendingRequests = new HashMap<String, TimeoutTask>();
    }


    @Override
    protected void sendInitialRequest(){
        // With no nodes, the not connected state is shown and the loop below has nothing to send.
        if (mNodes.isEmpty()) {
            showState(Navigator.NOT_CONNECTED);
        }

        Iterator it = mNodes.iterator();

        while(it.hasNext()){
            o tmpNode = (o)it.next();
            final String loginRequest = "/login_state";

            synchronized (mPendingRequests) {
                // A login state request is already pending
                if (mPendingRequests.containsKey(loginRequest))
                    break;

                final com.google.android.gms.common.api.d dtmp = r.c.a(mClient, tmpNode.a(), loginRequest, null);
                Log.d("MainActivity", "Sending message: " + dtmp );

                // The entry in mPendingRequests is added only when LoginRequestCallback sees a
                // successful send, so the check above ignores requests still in flight.
                dtmp.a(this.new LoginRequestCallback());
            }
        }
    }

    @Override
    public void a(com.google.android.gms.common.a_2 connectionResult) {
        showState(Navigator.NOT_CONNECTED);
    }

    @Override
    public void a(int n) {
        showState(Navigator.NOT_CONNECTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my);
        this.mContainerView = (ViewGroup) findViewById(R.id.view_container);
        this.mInflater = LayoutInflater.from((Context)this);
        this.mUiHandler = new Handler();
        // CONNECTING shows until a login state answer, a failure or a timeout replaces it.
        showState(Navigator.CONNECTING);

        IntentFilter intentFilter = new IntentFilter("android.intent.action.SEND");
        this.placeReceiver = new MessageReceiver();
        // Registered only with the local broadcast manager. onDestroy unregisters it.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(placeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(this.placeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        // Request code 0 comes from startSpeech and 1 from openFamily. For speech, RESULT_OK
        // sends the first recognized phrase as "/message" with a 7000 ms timeout.
        if (n == 0) {
            if (n2 == Activity.RESULT_OK) {
                final ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
                sendRequest("/message", stringArrayListExtra.get(0).getBytes(), 7000L, this.mSpeechCallback);
            }else{
                if (this.mSpeechCallback != null) {
                   this.mSpeechCallback.onResult(false);
                }
                clearCallback(this.mSpeechCallback);
            }

        }else if (n == 1){
            // -1 is RESULT_OK, which FamilyActivity returns after a successful navigate send, so
            // this screen closes as well. 102 and 101 are FamilyActivity's failure and timeout
            // codes.
            if (n2 == -1) {
                finish();
            }else if (n2 == 102){
                showState(Navigator.NOT_CONNECTED);
            }else if (n2 == 101){
                Toast.makeText((Context)this, R.string.state_connection_timeout, Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(n, n2, intent);
    }

    /**
     * Sends path s with the payload array to every node. Each successful send arms a timer of n ms
     * under s, and a later successful send replaces and cancels the earlier timer, so two nodes
     * still leave one timer for "/checkin".
     */
    private void sendRequest(final String s, final byte[] array, final long n, final ActionCallback actionCallback) {
        final Iterator iterator = this.mNodes.iterator();
        while (iterator.hasNext()) {
            final com.google.android.gms.common.api.d pendingResult = r.c.a(this.mClient, ((o) iterator.next()).a(), s, array);
            pendingResult.a(new SendRequestCallback(s, actionCallback, n));
        }
    }


    /**
     * Boolean.valueOf is true only for the text "true" in any letter case, so a payload of "TRUE"
     * gives true and "ok" gives false. The callback runs on mUiHandler and is then cleared, so a
     * later answer for the same path finds null and is only logged.
     */
    private void handleResult(final byte[] data, final ActionCallback callback) {
        if (callback != null) {
            final boolean result = Boolean.valueOf(new String(data));
            Log.d("MainActivity", "handleMessageData result: " + result);
            this.mUiHandler.post(new Runnable() {
                public void run() {
                    callback.onResult(result);
                    MainActivity.this.clearCallback(callback);
                }
            });
            return;
        }
        Log.d("MainActivity", "ActionCallback is null");
    }

    /**
     * Compares by identity, so only the field still holding this exact callback is reset; a
     * callback that is no longer current leaves both fields untouched.
     */
    final void clearCallback(final ActionCallback callback) {
        if (callback == this.mSpeechCallback) {
            this.mSpeechCallback = null;
        } else if (callback == this.mCheckInCallback) {
            this.mCheckInCallback = null;
        }
    }

    private void showState(final int n) {
        // The container always holds a single state view. A state without a case, after this call,
        // leaves it empty.
        this.mContainerView.removeAllViews();
        switch (n) {
            default:
                break;
            case Navigator.LOGGED_IN:
                final View inflate = this.mInflater.inflate(R.layout.grid_pager_view, this.mContainerView, true);
                // The adapter gets this activity both as Context and as MainCallbacks, along with
                // the state value.
                final StatePagerAdapter adapter = new StatePagerAdapter(this, n, this);
                this.mPager = (GridViewPager) inflate.findViewById(R.id.pager);
                this.mPager.setAdapter(adapter);
                break;
            case Navigator.CONNECTING:
                this.mInflater.inflate(R.layout.connecting_view, this.mContainerView, true);
                break;
            case Navigator.NOT_CONNECTED: {
                final View view = this.mInflater.inflate(R.layout.failed_view, this.mContainerView, true);
                ((TextView) view.findViewById(R.id.txt_content)).setText(R.string.state_not_connected);
                // The three failure views share one layout and differ only in their text. Each
                // retry control calls retry().
                view.findViewById(R.id.retry_container).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                    public void onClick(final View view) {
                        MainActivity.this.retry();
                    }
                });
                break;
            }
            case Navigator.NOT_LOGGED_IN: {
                final View view = this.mInflater.inflate(R.layout.failed_view, this.mContainerView, true);
                ((TextView) view.findViewById(R.id.txt_content)).setText(R.string.state_not_logged_in);
                view.findViewById(R.id.retry_container).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                    public void onClick(final View view) {
                        MainActivity.this.retry();
                    }
                });
                break;
            }
            case Navigator.TIMEOUT: {
                final View view = this.mInflater.inflate(R.layout.failed_view, this.mContainerView, true);
                ((TextView) view.findViewById(R.id.txt_content)).setText(R.string.state_connection_timeout);
                view.findViewById(R.id.retry_container).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                    public void onClick(final View view) {
                        MainActivity.this.retry();
                    }
                });
                break;
            }
        }
    }

    @Override
    public void a(n messageEvent) {
        this.onMessageReceived3(messageEvent.a(), messageEvent.b());
    }

    private void onMessageReceived3(final String s, final byte[] array) {
        Log.d("MainActivity", "onMessageReceived() message " + s);
        // The answer arrived, so the pending request no longer times out
        synchronized (this.mPendingRequests) {
            // Removing by path means the timer's own remove later finds nothing, so a late timeout
            // after an answer has no effect.
            final TimeoutTask tmpTimeoutTask = this.mPendingRequests.remove(s);
            Log.d("MainActivity", "onMessageReceived() remaining " + this.mPendingRequests);
            if (tmpTimeoutTask != null) {
                tmpTimeoutTask.cancel();
            }
        }

        switch (s) {
            default:
                break;
            case "/login_state":
                // Without a payload, the login answer changes nothing on screen.
                if (array != null) {
                    final String s2 = new String(array);
                    Log.d(this.getClass().getSimpleName(), "HandleMessage: " + s2);
                    this.mUiHandler.post((Runnable)new Runnable() {
                        @Override
                        public final void run() {
                            // Only the exact text "logged_in" leads to LOGGED_IN, while any other
                            // text, such as "logged_out", leads to NOT_LOGGED_IN.
                            if (TextUtils.equals("logged_in", new String(array))) {
                                showState(Navigator.LOGGED_IN);
                            }else {
                                showState(Navigator.NOT_LOGGED_IN);
                            }
                        }
                    });
                    break;
                }
                break;
            case "/checkin":
                this.handleResult(array, this.mCheckInCallback);
                break;
            case "/message":
                this.handleResult(array, this.mSpeechCallback);
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        Intent intent = new Intent(this, ConfirmationActivity.class);
        // The ConfirmationActivity receives animation type 1 and the given message as extras.
        intent.putExtra("animation_type", 1);
        intent.putExtra("message", message);
        startActivity(intent);
    }

    @Override
    public void checkIn(MainCallbacks.ActionCallback callback) {
        this.mCheckInCallback = callback;

        // "/checkin" is sent without a payload and waits up to 12000 ms for its answer.
        this.sendRequest("/checkin", null, 12000L, this.mCheckInCallback);
    }

    @Override
    public void openFamily() {
        Intent intent = new Intent(this, FamilyActivity.class);
        // Request code 1 routes FamilyActivity's result to the n == 1 branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void startSpeech(MainCallbacks.ActionCallback callback) {
        this.mSpeechCallback = callback;

        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        // Request code 0 routes the recognizer's result to the speech branch of onActivityResult,
        // with free-form language.
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean isFirstPage() {
        // Reads the pager's current row from the y of getCurrentItem(). isSecondPage checks for
        // row 1 in the same way.
        return this.mPager.getCurrentItem().y == 0;
     }

    @Override
    public boolean isSecondPage() {
        return this.mPager.getCurrentItem().y == 1;
    }

    @Override
    public void retry() {
        this.showState(Navigator.CONNECTING);
        // The connecting view appears first and stays until a new login state answer, failure or
        // timeout replaces it after mClient.d().
        this.mClient.d();
    }

    public final class MessageReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            final String stringExtra = intent.getStringExtra("path_from_service");
            final byte[] byteArrayExtra = intent.getByteArrayExtra("data_from_service");
            // Both the path and the payload extras must be present, otherwise the broadcast is
            // ignored.
            if (stringExtra != null && byteArrayExtra != null) {
                MainActivity.this.onMessageReceived3(stringExtra, byteArrayExtra);
            }
        }
    }

    final class LoginRequestCallback implements g {
        @Override
        public void a(com.google.android.gms.common.api.f result) {
            m.b sendMessageResult = (m.b) result;
            // Only a successful send arms the 7000 ms login timer. A failed send shows not
            // connected right away.
            if (sendMessageResult.b().i == 0) {
                synchronized (MainActivity.this.mPendingRequests) {
                    MainActivity.this.mPendingRequests.put("/login_state", new TimeoutTask(new TimeoutTask.TimeoutCallback() {
                        public void onTimeout() {
                            synchronized (MainActivity.this.mPendingRequests) {
                                TimeoutTask timeoutTask = (TimeoutTask)MainActivity.this.mPendingRequests.remove("/login_state");
                                // A null here means the answer already removed the entry, so the
                                // timeout view is not shown.
                                if (timeoutTask != null) {
                                    MainActivity.this.showState(Navigator.TIMEOUT);
                                }
                            }
                        }
                    }).start(7000L) );
                }
            }
            else {
                showState(Navigator.NOT_CONNECTED);
            }
        }
    }

    final class SendRequestCallback implements g
    {
        final String path;
        final MainCallbacks.ActionCallback callback;
        final int messageId;
        final long timeout;

        SendRequestCallback(final String path, final MainCallbacks.ActionCallback callback, final long timeout)
        {
            this.path = path;
            this.callback = callback;
            // The timeout toast always uses the connection timeout text, whatever the path.
            this.messageId = R.string.state_connection_timeout;
            this.timeout = timeout;
        }

        @Override
        public final void a(final com.google.android.gms.common.api.f f)
        {
            if (((m.b)f).b().i == 0) {
                synchronized (MainActivity.this.mPendingRequests) {
                    final TimeoutTask replaced = MainActivity.this.mPendingRequests.put(this.path, new TimeoutTask(new TimeoutTask.TimeoutCallback() {
                        public void onTimeout() {
                            synchronized (MainActivity.this.mPendingRequests) {
                                final TimeoutTask timeoutTask = (TimeoutTask) MainActivity.this.mPendingRequests.remove(path);
                                // When the entry is already gone, the answer came first and has
                                // been handled, so the callback is not told twice.
                                if (timeoutTask != null) {
                                    callback.onResult(false);
                                    MainActivity.this.clearCallback(callback);
                                    Toast.makeText((Context) MainActivity.this, messageId, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }).start(timeout));
                    // A second successful send for the same path replaces the timer, and the old
                    // one is cancelled so it cannot fire.
                    if (replaced != null) {
                        replaced.cancel();
                    }
                }
            } else {
                MainActivity.this.showState(Navigator.NOT_CONNECTED);
            }
        }
    }
}
