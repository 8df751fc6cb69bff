/*
 * Shows a circle's event feed in a bottom-anchored list and lets the user select rows in a
 * contextual action mode to copy a message, delete rows or select all. onActivityCreated builds
 * the adapter; reloadEvents reads the active group from the adapter's data store and, when the
 * group changes, picks a row to scroll to, which this class only writes into scrollToIndex. The
 * selection lives in the adapter's selectedPositions list: startActionMode seeds it,
 * toggleSelection and the menu callbacks grow or shrink it, and onDestroyActionMode empties it.
 * selectedItem and selectedEvent hold the single selected row's models for the title and the copy
 * action, and opening a child activity closes any open mode first.
 */
package app.zalmevex.map;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentActivity;

import app.dialogs.DialogUtils;
import app.event.view.EventCallback;
import app.event.view.EventListAdapter;
import app.event.view.EventListItem;
import app.zalmevex.dispatch.ActionRunner;
import app.listeners.ClickDispatcher;
import app.panel.PanelScrollListener;
import net.zalmevex.android.R;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.ImageModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.MessageModel;
import net.zalmevex.android.service.UploadEventsService;

public class EventListFragment extends LocationPermissionFragment
      implements EventCallback, ActionMode.Callback {

   /**
    * Created in setupAdapter and dropped in onDestroyView, so it is null outside the view's
    * lifetime; the lifecycle and reload methods test for that.
    */
   public EventListAdapter eventAdapter;
   /**
    * When set, openActivity forwards intents to it instead of starting them from this fragment;
    * onDestroyView clears it.
    */
   public EventCallback callbackTarget;
   /**
    * Group seen at the previous reloadEvents, compared with the adapter's current group to detect
    * a change.
    */
   public CircleModel activeCircle;

   public ListView listView;
   public View emptyView;
   public TextView emptyText;

   public View headerView;
   public View footerView;

   public Button actionButton;

   /**
    * Model tied to the selected event (message, image, location or other), read for the mode title
    * and the copy action; toggleSelection and openActivity reset it when they close the mode.
    */
   public Object selectedItem;

   /**
    * Event of the single selected row; onPrepareActionMode replaces it whenever exactly one row is
    * selected.
    */
   public EventModel selectedEvent;

   /**
    * Non-null while the contextual mode is open; startActionMode opens a new one only when this is
    * null.
    */
   public ActionMode actionMode;
   /**
    * Adapter position to scroll to, or -1 for none. Example: with 20 rows and no unread id,
    * scrollToSelectedEvent sets it to 19, the bottom row.
    */
   public int scrollToIndex = -1;
   public int pendingCount2;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      View rootView = inflater.inflate(2131558554, container, false);

      listView = (ListView) rootView.findViewById(android.R.id.list);
      actionButton = (Button) rootView.findViewById(R.id.placeholderTitle);

      // scrollListener is declared at the end of the class, but field initializers run before
      // onCreateView, so it is already built here.
      listView.setOnScrollListener(scrollListener);

      emptyView = rootView.findViewById(2131362263);
      emptyText = (TextView) rootView.findViewById(R.id.snackbar_action);

      headerView = rootView.findViewById(R.id.overlayContent);
      footerView = rootView.findViewById(R.id.overlayHandle);

      actionButton.setOnClickListener(new ClickDispatcher(this, 8));

      return rootView;
   }

   @Override
   public final void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Runs here because setupAdapter needs an attached activity plus the list, header and footer
      // views that onCreateView found.
      setupAdapter();
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // With the adapter gone, reloadEvents, onStop and scrollToSelectedEvent skip their work
      // until the view is rebuilt.
      eventAdapter = null;
      callbackTarget = null;
   }

   @Override
   public final void onResume() {
      super.onResume();
      UploadEventsService.triggerUpload(requireContext());
   }

   @Override
   public final void onStop() {
      super.onStop();
      if (eventAdapter != null) {
         // Flags the adapter for reload while the fragment is stopped; skipped when the view, and
         // so the adapter, is already gone.
         eventAdapter.reloadPending = true;
      }
   }

   public final void setupAdapter() {
      FragmentActivity activity = getActivity();
      if (activity == null)
         return;

      // The fragment is passed in three argument slots, followed by the header and footer views
      // from onCreateView.
      eventAdapter = new EventListAdapter(getActivity(), this, this, this, headerView, footerView);
      listView.setDividerHeight(0);
      listView.setSelector(android.R.color.transparent);
      // Stacking from the bottom with normal transcript mode keeps the newest rows at the bottom
      // and scrolls to new rows only when the last row is already visible.
      listView.setStackFromBottom(true);
      listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
      listView.setAdapter(eventAdapter);
   }

   public final void reloadEvents(boolean isResumed, boolean forceRefresh) {
      if (eventAdapter != null) {
         // The old group is kept before reading the new one so a change can be detected after
         // loadEvents runs.
         CircleModel previousCircle = activeCircle;
         activeCircle = eventAdapter.dataStore.getActiveGroup();
         eventAdapter.loadEvents(isResumed, forceRefresh, true);

         // Example: previous null and new group A gives true, A then A gives false, and a null
         // current group never scrolls.
         boolean scrollDown = activeCircle != null && !activeCircle.equals(previousCircle);
         if (scrollDown) {
            // Reset first so that, if the unread id is not found, the index stays -1 rather than
            // an old position.
            scrollToIndex = -1;
            scrollToSelectedEvent();
         }
      }
   }

   public final void scrollToSelectedEvent() {
      if (eventAdapter == null) {
         return;
      }
      String firstEventId = eventAdapter.firstUnreadEventId;
      if (!TextUtils.isEmpty(firstEventId)) {
         // find event row
         int i = eventAdapter.getCount() - 1;
         // The search runs from the last row upward and stops at the first match. Example: 10 rows
         // with the id at row 6, i goes 9, 8, 7, 6 and stops, so scrollToIndex becomes 6; with no
         // match i ends at -1 and scrollToIndex is left unchanged.
         while (i >= 0) {
            EventListItem event = eventAdapter.getItem(i);
            if (event != null && event.event != null
                  && TextUtils.equals(firstEventId, event.event != null ? event.event.getId() : null)) {
               break;
            }
            i--;
         }
         if (i >= 0) {
            scrollToIndex = i;
         }
      } else {
         // With no unread id the last row is chosen; an empty adapter gives -1, the no-scroll
         // value.
         scrollToIndex = eventAdapter.getCount() - 1;
      }
   }

   public final void startActionMode(final EventModel event, Object associatedItem, int position) {
      // Ignored while a mode is open; further taps then go through toggleSelection.
      if (actionMode == null) {
         if (eventAdapter != null) {
            eventAdapter.toggleSelection(position);
            // The first visible position and its pixel offset are read and reapplied around the
            // invalidation so redrawing the selected row does not move the list.
            int index = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();
            listView.setSelectionFromTop(index, top);
            eventAdapter.notifyDataSetInvalidated();
         }

         selectedItem = associatedItem;
         selectedEvent = event; // remember event for future action mode updates
         // The host must be an AppCompatActivity or this cast throws; invalidate then reruns
         // onPrepareActionMode to set the menu and title for the new selection.
         actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
         if (actionMode != null) {
            actionMode.invalidate();
         }
         updateActionModeTitle();
      }
   }

   public final void toggleSelection(int position) {
      eventAdapter.toggleSelection(position);
      // While rows remain selected the mode is refreshed; removing the last one finishes the mode
      // and drops the selection state.
      if (eventAdapter.selectedPositions.size() > 0) {
         actionMode.invalidate();
      } else {
         if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
            selectedItem = null;
         }
      }
   }

   public final void updateActionModeTitle() {
      // Title precedence: message text, then fixed strings for an image, a check-in location or an
      // alert location, then the event's own text if it is not empty; a location of another type
      // falls through to the event text.
      if (selectedItem instanceof MessageModel) {
         actionMode.setTitle(((MessageModel) selectedItem).getMessage());
      } else if (selectedItem instanceof ImageModel) {
         actionMode.setTitle(2131886135);
      } else if (selectedItem instanceof LocationModel && "checkin".equals(((LocationModel) selectedItem).getType())) {
         actionMode.setTitle(2131886128);
      } else if (selectedItem instanceof LocationModel && "alert".equals(((LocationModel) selectedItem).getType())) {
         actionMode.setTitle(2131886126);
      } else if (!TextUtils.isEmpty(selectedEvent.toString())) {
         actionMode.setTitle(selectedEvent.toString());
      }
   }

   @Override
   public final void onDestroyActionMode(ActionMode mode) {
      // Runs however the mode ends; it clears the adapter's selection and disposables and restores
      // the scroll position the same way startActionMode does.
      this.actionMode = null;
      if (eventAdapter != null) {
         eventAdapter.selectedPositions.clear();
         eventAdapter.notifyDataSetChanged();
         int index = listView.getFirstVisiblePosition();
         View v = listView.getChildAt(0);
         int top = (v == null) ? 0 : v.getTop();
         listView.setSelectionFromTop(index, top);
         eventAdapter.notifyDataSetInvalidated();
         eventAdapter.disposables.clear();
      }
   }

   @Override
   public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
      MenuInflater inflater = mode.getMenuInflater();
      inflater.inflate(2131623938, menu);
      // Returning true lets the mode start.
      return true;
   }

   @Override
   public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      // More than one row: copy is hidden and the title shows the count, e.g. three selected rows
      // format the count string with 3.
      if (eventAdapter.selectedPositions.size() > 1) {
         menu.findItem(R.id.placeholderTitleTextView).setVisible(false);
         if (actionMode != null) {
            actionMode.setTitle(getString(2131886131, eventAdapter.selectedPositions.size()));
            return false;
         }
      } else if (eventAdapter.selectedPositions.size() == 1) {
         ArrayList<Integer> selectedPositions = eventAdapter.selectedPositions;
         // Exactly one row: the event and its associated model are re-read from that position, and
         // copy is shown only for a message with non-empty text.
         selectedEvent = selectedPositions.size() == 1
               ? eventAdapter.getItem(selectedPositions.get(0)).event
               : null;
         selectedItem = selectedEvent.getAssociatedModel(dataStore);
         if (actionMode != null) {
            updateActionModeTitle();
         }
         boolean canCopy = selectedItem instanceof MessageModel && !TextUtils.isEmpty(((MessageModel) selectedItem).getMessage());
         menu.findItem(R.id.placeholderTitleTextView).setVisible(canCopy);
      }
      return false;
   }

   @Override
   public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      if (item.getItemId() == R.id.placeholderTitleTextView) {
         // Only reachable while copy is visible, that is for a single message row; the text goes
         // to the clipboard as plain text with a null label, then a toast shows and the mode
         // closes.
         String message = ((MessageModel) selectedItem).getMessage();
         ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, message));
         Toast.makeText(getActivity(), 2131886432, Toast.LENGTH_SHORT).show();
         mode.finish();
         return true;
      } else if (item.getItemId() == R.id.progressBar2) {
         // Title and message use the single-row strings for one selected row and the other strings
         // otherwise; confirming runs an ActionRunner of kind 2 holding this fragment and the
         // mode.
         final boolean isSingleDeletion = eventAdapter.selectedPositions.size() == 1;
         String title = getString(isSingleDeletion ? 2131886436 : 2131886435);
         String msgRes = getString(isSingleDeletion ? 2131886433 : 2131886434);
         DialogUtils.showConfirmDialog
               (getActivity(), title, msgRes,
                     getString(android.R.string.ok), getString(android.R.string.cancel),
                     new ActionRunner(2, this, mode)
         );
         return true;
      } else if (item.getItemId() == R.id.sendViaDrawerLayout) {
         // select every row that holds an event
         EventListAdapter adapter = eventAdapter;
         ArrayList<Integer> selectedPositions = adapter.selectedPositions;
         // Cleared and refilled so only rows that hold an event end up selected; invalidate then
         // refreshes the title with the new count.
         selectedPositions.clear();
         int count = adapter.getCount();
         for (int i = 0; i < count; i++) {
            EventListItem listItem = adapter.getItem(i);
            if (listItem != null && listItem.event != null) {
               selectedPositions.add(Integer.valueOf(i));
            }
         }
         adapter.notifyDataSetChanged();
         actionMode.invalidate();
      }
      return false;
   }

   public final boolean isActionModeActive() {
      return actionMode != null;
   }

   @Override
   public final void openActivity(Intent intent) {
      if (actionMode != null) {
         // close action mode before opening child activity
         actionMode.finish();
         actionMode = null;
         selectedItem = null;
      }
      // Forwarded to callbackTarget when one is set, otherwise started from this fragment.
      if (callbackTarget != null) {
         callbackTarget.openActivity(intent);
      } else {
         super.startActivity(intent);
      }
   }

   /**
    * Built with the instance, before onCreateView attaches it to the list.
    */
   public final PanelScrollListener scrollListener = new PanelScrollListener(this, 1);

}
