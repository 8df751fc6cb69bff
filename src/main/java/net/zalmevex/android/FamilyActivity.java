/*
 * Shows a wearable list of family members fetched from connected nodes and lets the user pick one
 * to navigate to. Once connected, sendInitialRequest passes "/family" to r.c.a for each node in
 * the inherited mNodes and, on success, starts a 7000 ms timeout. Member data then arrives either
 * as data events or as a local SEND broadcast carrying a Uri; both paths cancel that timeout and
 * call requestUri, which builds FamilyMember entries in mAdapter. Tapping a member sends its
 * coordinates to "/navigate". The activity ends with result 101 on timeout, 102 on connection or
 * send failures and RESULT_OK after a successful navigate send.
 */
package net.zalmevex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.common.api.g;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.h;
import com.google.android.gms.wearable.j;
import com.google.android.gms.wearable.k;
import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.m;
import com.google.android.gms.wearable.n;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.r;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;

public class FamilyActivity extends ApiActivity implements WearableListView.b,
                                                           com.google.android.gms.wearable.e.a{

    /**
     * Starts empty and is filled by requestUri. Its mItems list is indexed by the Integer tag of
     * each list row view.
     */
    FamilyAdapter mAdapter;
    ProgressBar mprogressBar;
    /**
     * Holds the single pending "/family" timeout. Every new start cancels the previous task first,
     * and any arriving data cancels it, so only the latest one can end the activity.
     */
    TimeoutTask mtimeoutTask;
    UriReceiver placeReceiver;
    /**
     * Receives local broadcasts with action SEND. Only a non-null Uri extra counts as an answer:
     * it stops the timeout and loads the member. Broadcasts without it are ignored.
     */
    public final class UriReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Log.d("FamilyActivity", "receivedBroadcast");
            Uri parcelableExtra = intent.getParcelableExtra("received_data_from_host");
            if (parcelableExtra != null) {
                if (mtimeoutTask != null) mtimeoutTask.cancel();
                requestUri(parcelableExtra);
                Log.d("FamilyActivity", "didSendUri");
            }
        }
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_family);
        mHandler = new Handler();

        WearableListView wearableListView = (WearableListView) findViewById(R.id.wearable_list);
        mprogressBar = (ProgressBar) findViewById(R.id.progress);
        mAdapter = new FamilyAdapter(this, new ArrayList<FamilyMember>());
        wearableListView.setClickListener(this);
        wearableListView.setAdapter(mAdapter);

        IntentFilter intentFilter = new IntentFilter("android.intent.action.SEND");
        placeReceiver = new FamilyActivity.UriReceiver();
        // Registered only with the local broadcast manager, so only broadcasts sent through that
        // manager inside this process reach the receiver. onDestroy removes it again.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(placeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(placeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStop(){
        // r.a.b is called only when mClient exists and mClient.e() returns true. It pairs with the
        // r.a.a(mClient, this) call made in a(Bundle).
        if ( (mClient != null) && (mClient.e()) ) {
            r.a.b(mClient, this);
        }

        super.onStop();
    }

    @Override
    public void a(com.google.android.gms.common.a_2 connectionResult) {
        // Result 102 tells MainActivity to show its not connected state.
        setResult(102);
        finish();
    }

    @Override
    public void a(int errorCode) {
        setResult(102);
        finish();
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        // super.a(bundle) runs first so the inherited setup is done before this activity is passed
        // to r.a.a together with mClient.
        r.a.a(mClient, this);
    }

    @Override
    protected void sendInitialRequest() {
        // With no nodes the activity finishes with 102. The loop below then has nothing to
        // iterate, so no request is sent.
        if (mNodes.isEmpty()) {
            setResult(102);
            finish();
        }
        Iterator it = mNodes.iterator();
        while (it.hasNext())
        {
            o tmpNode = (o)it.next();

            // The "/family" request has no payload. Each node gets its own request and callback.
            com.google.android.gms.common.api.d dtmp = r.c.a(mClient,
                                                              tmpNode.a(),
                                                              "/family",
                                                              null);
            dtmp.a(new g() {
                @Override
                public void a(com.google.android.gms.common.api.f result) {
                    // A status field i of 0 is the success case. Only then is a timeout armed, and
                    // the member data itself comes back later through a(dataEvents) or
                    // UriReceiver.
                    if (((m.b) result).b().i == 0) {
                        // Give up when the phone does not answer in time
                        if (mtimeoutTask != null) mtimeoutTask.cancel();
                        // What start returns is stored, so a later cancel stops this timer. If
                        // 7000 ms pass with no answer, the activity ends with 101, which
                        // MainActivity shows as a timeout toast.
                        mtimeoutTask = new TimeoutTask(new TimeoutTask.TimeoutCallback() {
                            public void onTimeout() {
                                setResult(101);
                                finish();
                                }
                            }).start(7000L);
                    } else {
                        setResult(102);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void a(n messageEvent) { }

    @Override
    public void a(com.google.android.gms.wearable.g dataEvents) {
        // Any data event counts as the answer, so the timeout stops before the events are
        // processed.
        if (mtimeoutTask != null) mtimeoutTask.cancel();
        Iterator it = dataEvents.iterator();
        while (it.hasNext())
        {
            com.google.android.gms.wearable.f dataEvent = (com.google.android.gms.wearable.f) it.next();
            // Each event's b().b() gives the Uri handed to requestUri, so a batch of three events
            // triggers three lookups.
            requestUri(dataEvent.b().b());
        }
    }

    @Override
    public void a(WearableListView.h listItem) {
        WearableListView.h viewHolder = listItem;
        // The row's view carries its adapter position as an Integer tag. For example, tag 2
        // selects mItems.get(2).
        Integer tag = (Integer)viewHolder.a.getTag();
        FamilyMember hitem = mAdapter.mItems.get(tag.intValue());


        double latitude = hitem.latitude;
        double longitude = hitem.longitude;

        // A coordinate of exactly 0 is treated as no location, so the tap does nothing. A member
        // at (0, 12.5) is ignored this way, as is one at (48.1, 0).
        if ((latitude == 0) || (longitude == 0))
            return;

        Iterator it = mNodes.iterator();

        // Ask the phone to navigate to the selected member
        while (it.hasNext())
        {
            o tmpNode = (o)it.next();

            // The payload is a JSON object such as {"latitude":48.1,"longitude":11.5}, sent as the
            // bytes of its string form.
            JSONObject dataJson = new JSONObject();
            try {
                dataJson.put("latitude", latitude);
                dataJson.put("longitude", longitude);

                com.google.android.gms.common.api.d dtmp = r.c.a(mClient,
                        tmpNode.a(),
                        "/navigate",
                        dataJson.toString().getBytes());
                dtmp.a(new g() {
                    public void a(com.google.android.gms.common.api.f result) {
                        m.b sendMessageResult = (m.b) result;

                        // The first node to answer ends the activity: RESULT_OK makes MainActivity
                        // finish too, any other status gives 102.
                        if (sendMessageResult.b().i == 0) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            setResult(102);
                            finish();
                        }
                    }
                });
            } catch (JSONException e) {
                // A JSON error only logs, and that node gets no navigate request.
                Log.w("FamilyActivity", "receivedBroadcast", e);
            }
        }
    }

    /**
     * Looks up the items behind uri and adds the first one as a FamilyMember, using the Uri's last
     * path segment as its id. For example, a Uri ending in "/family/42" yields the id "42". When
     * the lookup returns no items, nothing is added and the progress bar stays visible.
     */
    private void requestUri(final Uri uri) {

        Log.d("FamilyActivity", "handleUri");

        r.a.a(mClient, uri).a(new g() {
            public final void a(com.google.android.gms.common.api.f result) {
                j dataItems = (j) result;
                Log.d("FamilyActivity", "onResult items size: " + dataItems.c());

                if (dataItems.c() > 0) {
                    // Only the first item is used, even when c() reports more.
                    h dataItem = (h) dataItems.a(0);

                    if (dataItem == null) {
                        throw new IllegalStateException("provided dataItem is null");
                    } else {
                        l mapDataItem = new l(dataItem);
                        double latitude = 0;
                        double longitude = 0;
                        // A one-element array lets the inner image callback store the decoded
                        // bitmap, because anonymous classes can only capture effectively final
                        // locals.
                        Bitmap profileImageBitmap[] = new Bitmap[1];
                        k dataMap = mapDataItem.a;
                        latitude = dataMap.a("latitude");
                        longitude = dataMap.a("longitude");
                        // The final copies dataMap2, f and f2 exist so the asynchronous image
                        // callback can capture these values.
                        final k dataMap2 = dataMap;
                        Asset asset = mapDataItem.a.c("profile_image");
                        final double f = latitude;
                        final double f2 = longitude;
                        if (asset != null) {
                            // Load the profile image asynchronously and add the member again with it
                            r.a.a(mClient, asset).a(new g() {
                                @Override
                                public final void a(com.google.android.gms.common.api.f result) {
                                    com.google.android.gms.wearable.e.b d = (com.google.android.gms.wearable.e.b) result;
                                    InputStream inputStream = d.c();
                                    try {
                                        // BitmapFactory.decodeStream returns null for data it
                                        // cannot decode, and the member is then added without an
                                        // image.
                                        profileImageBitmap[0] = BitmapFactory.decodeStream(inputStream);
                                    } finally {
                                        if (inputStream != null) {
                                            try {
                                                inputStream.close();
                                            } catch (IOException e) {
                                                Log.w("FamilyActivity", "close", e);
                                            }
                                        }
                                    }

                                    // This second add carries the image. The member was already
                                    // added once below without it, so the adapter then holds two
                                    // entries for the same id.
                                    mAdapter.addItem(new FamilyMember(uri.getLastPathSegment(), dataMap2.b("title"), profileImageBitmap[0], f, f2));
                                    // The spinner is hidden once the first member is shown,
                                    // whichever add happens first.
                                    if (mprogressBar.getVisibility() == View.VISIBLE) mprogressBar.setVisibility(View.INVISIBLE);


                                    // mAdapter.a.a() is posted through mHandler rather than called
                                    // directly inside the result callback.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.a.a();
                                        }
                                    });
                                }
                            });



                        }
                        // This add runs right after the image request is issued. It uses whatever
                        // profileImageBitmap[0] holds at that moment, which is null unless the
                        // image callback has already run.
                        mAdapter.addItem(new FamilyMember(uri.getLastPathSegment(), dataMap.b("title"), profileImageBitmap[0], latitude, longitude));
                        if (mprogressBar.getVisibility() == View.VISIBLE) mprogressBar.setVisibility(View.INVISIBLE);


                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.a.a();
                            }
                        });
                    }
                    // dataItems.a() is called after the first item has been read and copied into
                    // local values.
                    dataItems.a();
                }
            }
        });
    }


}
