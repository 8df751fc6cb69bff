/*
 * One click listener in which kind picks among four separate actions, and source and target hold
 * the objects that action needs. Kind 0 resolves a list row's adapter position and item from a
 * listener holder stored as a view tag. It then notifies each registered item listener and adjusts
 * selection through the holder's handler. Kind 1 loads an emoji into an image view. Kind 2
 * forwards the click and advances a progress counter by one. Any other kind launches an activity
 * and logs if no activity can handle it.
 */
package ui.emoji.recycler;

import itemlist.ClickSource;
import itemlist.ItemListener;
import itemlist.ListenerHolder;

import selection.ClickHandler;
import selection.NotificationChannelHelper;

import itemmodel.EmojiItem;

import emoji.loading.EmojiLoader;

import emoji.data.EmojiEntry;

import progress.ProgressCounter;

import app.core4.MultiRoleHandler;

import app.activities.listeners.GroupClickListener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import collections.scatter.ScatterIterator;
import collections.scatter.ScatterValues;

import com.google.firebase.messaging.r_2;
import com.vanniktech.emoji.EmojiImageView;

import java.util.Iterator;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * 0, 1 and 2 select specific cases, and any other value falls through to the activity launch.
     */
    public final int kind;

    /**
     * The meaning depends on kind: a view holder, an emoji entry, a group listener or a Context.
     */
    public final Object source;
    /**
     * The meaning depends on kind: a click source, an owner holding loader and view, a progress
     * counter or an Intent.
     */
    public final Object target;

    public ClickDispatcher(int kind, Object source, Object target) {
        this.kind = kind;
        this.source = source;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.source;
                // The row's listener holder is attached as a tag under a fixed resource id. A row
                // without that tag ignores the click.
                Object tag = holder.itemView.getTag(2131362306);
                if (tag instanceof ListenerHolder) {
                    ListenerHolder userListener = (ListenerHolder) tag;
                    userListener.getClass();
                    int position = holder.getAdapterPosition();
                    // -1 is RecyclerView's no-position value, for example while the row is being
                    // removed, so the click is dropped.
                    if (position == -1) {
                        return;
                    }
                    // If no item exists for the position, nothing is notified and selection is
                    // left alone.
                    EmojiItem clickedItem = userListener.getItem(position);
                    if (clickedItem == null) {
                        return;
                    }

                    ClickSource attachedListener = (ClickSource) this.target;
                    attachedListener.getClass();
                    // A missing binding for the position also stops the click before any listener
                    // runs.
                    if (userListener.getBinding(position) == null) {
                        return;
                    }
                    // Each registered item listener receives the view, position and item, in the
                    // map's iteration order.
                    Iterator iterator = ((ScatterValues) userListener.itemListeners.values()).iterator();
                    while (true) {
                        ScatterIterator listeners = (ScatterIterator) iterator;
                        if (!listeners.hasNext()) {
                            break;
                        }
                        ((ItemListener) listeners.next()).onItemClick(view, position, clickedItem);
                    }
                    MultiRoleHandler handler = userListener.handler;
                    if (handler != null) {
                        NotificationChannelHelper adapter = (NotificationChannelHelper) handler.target;
                        // A selected item starts selection mode before the click handler is
                        // consulted.
                        if (clickedItem.selected) {
                            adapter.startSelection();
                        }
                        // Selection ends unless a click handler consumes the click
                        ClickHandler clickHandler = adapter.clickHandler;
                        if (clickHandler == null || !clickHandler.handleClick(view, clickedItem)) {
                            adapter.stopSelection();
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 1: {
                r_2 owner = (r_2) this.target;
                // The loader and the image view are both read from the owner at click time. If
                // either is null, nothing loads.
                EmojiLoader loader = (EmojiLoader) owner.c;
                if (loader != null) {
                    EmojiImageView imageView = (EmojiImageView) owner.d;
                    if (imageView != null) {
                        loader.load(imageView, (EmojiEntry) this.source);
                    }
                }
                return;
            }
            // The group listener runs first, and only then does the counter advance by one step.
            case 2: {
                ((GroupClickListener) this.source).onClick(view);
                ((ProgressCounter) this.target).advance(1);
                return;
            }
            default: {
                // Source must be a Context and target an Intent. A missing activity is logged
                // instead of thrown.
                try {
                    ((Context) this.source).startActivity((Intent) this.target);
                }
                catch (ActivityNotFoundException e) {
                    Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
                }
                return;
            }
        }
    }

    /**
     * Target comes before source in this signature; otherwise it sets the same fields as the first
     * constructor.
     */
    public ClickDispatcher(int kind, Object target, Object source, boolean swapped) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }
}
