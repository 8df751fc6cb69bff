// Stand-in for the Wear support library's WearableListView (not served): a vertical RecyclerView whose
// item taps go to its click listener (b.a(holder)).
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WearableListView extends RecyclerView {
    /** WearableListView.ClickListener: a(holder) onClick. */
    public interface b {
        void a(h viewHolder);
    }

    /** WearableListView.ViewHolder: a is the item view. */
    public static class h extends RecyclerView.ViewHolder {
        public final View a;

        public h(View itemView) {
            super(itemView);
            this.a = itemView;
        }
    }

    /** WearableListView.Adapter: a.a() is notifyDataSetChanged(). */
    public abstract static class a extends RecyclerView.Adapter<h> {
        public final Changes a = new Changes();

        public final class Changes {
            public void a() {
                notifyDataSetChanged();
            }
        }
    }

    private b clickListener;

    public WearableListView(Context context) {
        this(context, null);
    }

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            public void onChildViewAttachedToWindow(@NonNull final View view) {
                // Here a tap on any attached item goes to the click listener, while the library's
                // WearableListView reports taps on its central item only.
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (clickListener != null) clickListener.a((h) getChildViewHolder(v));
                    }
                });
            }

            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public void setClickListener(b listener) {
        this.clickListener = listener;
    }
}
