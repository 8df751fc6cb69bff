// Parked (not compiled; its include file leaves it out): first-commit lines of GroupClickListener's
// kind 5 (the emoji button), moved here verbatim from the file named below: vanniktech's
// EmojiPopup.toggle() inlined under its R8 names (ea.l_2 with its popup window f, host b, edit
// text g, IME options p and result receiver ea.n_2 q; c2.J_2's decor-view call), which the
// library keeps private. Kind 5 calls the popup's toggle() in their place.
// lines 3-3 of app/activities/listeners/GroupClickListener.java
import android.app.Activity;
// lines 9-10 of app/activities/listeners/GroupClickListener.java
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
// lines 73-113 of app/activities/listeners/GroupClickListener.java
          case 5: {
              ea.l_2 popup = activity.emojiPopup;
              // Toggle: opens the emoji popup when it is not showing, otherwise calls a() on it.
              if (!popup.f.isShowing()) {
                  popup.c();
                  Activity host = popup.b;
                  View decorView = host.getWindow().getDecorView();
                  c2.J_2.c(decorView);
                  EditText editText = popup.g;
                  // 0x10000000 is IME_FLAG_NO_EXTRACT_UI, orientation 2 is landscape
                  if ((editText.getImeOptions() & 0x10000000) == 0
                          && host.getResources().getConfiguration().orientation == 2 && popup.p == -1) {
                      // The original IME options are saved once (-1 means not yet saved), so later
                      // toggles do not overwrite them with the already-changed value.
                      popup.p = editText.getImeOptions();
                  }
                  editText.setFocusableInTouchMode(true);
                  editText.requestFocus();
                  popup.h = true;
                  InputMethodManager inputMethodManager = (InputMethodManager) host.getSystemService("input_method");
                  // In landscape the no-extract flag is added so the keyboard is not shown full
                  // screen. restartInput makes the new options take effect.
                  if ((editText.getImeOptions() & 0x10000000) == 0
                          && host.getResources().getConfiguration().orientation == 2) {
                      editText.setImeOptions(editText.getImeOptions() | 0x10000000);
                      if (inputMethodManager != null) {
                          inputMethodManager.restartInput(editText);
                      }
                  }
                  if (inputMethodManager != null) {
                      ea.n_2 receiver = popup.q;
                      // The popup is set on the receiver before showSoftInput, so the result can
                      // reach it.
                      receiver.b = popup;
                      inputMethodManager.showSoftInput(editText, 0, receiver);
                  }
              } else {
                  popup.a();
              }
              return;
          }
