package net.zalmevex.android.myspin;

import android.view.View;
import android.widget.ListView;

import net.zalmevex.android.R;

/** The car screen's scroll buttons: each scrolls the list by one page (the head unit has no touch scrolling). */
final class ListScroller implements View.OnClickListener {
    private final ListView listView;

    ListScroller(View root, ListView listView) {
        this.listView = listView;
        for (int id : new int[] {R.id.myspin_button_scroll_up, R.id.myspin_button_scroll_down}) {
            View button = root.findViewById(id);
            if (button != null) button.setOnClickListener(this);
        }
    }

    @Override public void onClick(View view) {
        int page = Math.max(1, listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
        int step = view.getId() == R.id.myspin_button_scroll_up ? -page : page;
        listView.setSelection(Math.max(0, listView.getFirstVisiblePosition() + step));
    }
}
