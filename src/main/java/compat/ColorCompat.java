/*
 * Static pass-throughs to AndroidX ContextCompat, one per lookup, so callers get each API level's
 * compatibility handling; no method adds state or checks of its own.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * The context lookups that callers make under this name, handed on to AndroidX's ContextCompat.
 */
public final class ColorCompat {
  private ColorCompat() {
  }

  public static int getColor(Context context, int id) {
    return ContextCompat.getColor(context, id);
  }

  public static Drawable getDrawable(Context context, int id) {
    return ContextCompat.getDrawable(context, id);
  }

  public static int checkSelfPermission(Context context, String permission) {
    return ContextCompat.checkSelfPermission(context, permission);
  }

  /**
   * The flags carry the receiver's export choice, which ContextCompat requires on newer API
   * levels; the returned intent is a sticky broadcast matching the filter, if any.
   */
  public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
    return ContextCompat.registerReceiver(context, receiver, filter, flags);
  }

  public static void startActivity(Context context, Intent intent, Bundle options) {
    ContextCompat.startActivity(context, intent, options);
  }

  public static void startForegroundService(Context context, Intent intent) {
    ContextCompat.startForegroundService(context, intent);
  }
}
