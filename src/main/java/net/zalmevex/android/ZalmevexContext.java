package net.zalmevex.android;

import android.content.Intent;

import java.util.LinkedList;
import java.util.Queue;

/** The watch's requests that wait for a nearby phone (ConnectionListenerService starts them); lock on the queue. */
public final class ZalmevexContext {
    public static final Queue<Intent> pendingWearIntents = new LinkedList<Intent>();

    private ZalmevexContext() {
    }
}
