/*
 * Starts the row's action mode on a long click. It passes the event, the payload given at
 * construction and the row's position read at click time. Kinds 0 and 1 treat the payload as a
 * message, and any other kind treats it as a shared image.
 */
package app.event.view;

import android.view.View;

import app.share.model.SharedImageModel;

import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.MessageModel;

public final class MessageLongClickListener implements View.OnLongClickListener {

    public final int kind;
    public final EventItemView row;
    public final EventModel event;
    /**
     * This must be a MessageModel for kinds 0 and 1 and a SharedImageModel for any other kind, or
     * the cast throws on the long click.
     */
    public final Object payload;

    public MessageLongClickListener(EventItemView row, EventModel event, Object payload, int kind) {
        this.kind = kind;
        this.row = row;
        this.event = event;
        this.payload = payload;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (kind) {
            case 0:
                EventItemView row = this.row;
                // Read at click time, so it reflects the row's position at that moment.
                int position = row.position;
                EventModel event = this.event;
                MessageModel payload = (MessageModel) this.payload;
                row.callbacks.startActionMode(event, payload, position);
                // Returning true consumes the long click, so no ordinary click follows it.
                return true;
            case 1:
                row = this.row;
                position = row.position;
                event = this.event;
                payload = (MessageModel) this.payload;
                row.callbacks.startActionMode(event, payload, position);
                return true;
            default:
                row = this.row;
                position = row.position;
                event = this.event;
                SharedImageModel sharedImageModel = (SharedImageModel) this.payload;
                row.callbacks.startActionMode(event, sharedImageModel, position);
                return true;
        }
    }
}
