/*
 * Sends the chat message when the keyboard's send action fires; returning false leaves the event
 * to the editor's default handling.
 */
package app.activities.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import net.zalmevex.android.activities.GroupActivity;

public final class GroupEditorActionListener implements TextView.OnEditorActionListener {
  public final GroupActivity activity;

  public GroupEditorActionListener(GroupActivity activity) {
    this.activity = activity;
  }

  @Override public final boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
    // 4 is the IME "send" action
    if (i == 4) {
      activity.sendChatMessage(null);
    }
    return false;
  }
}
