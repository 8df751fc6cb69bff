/*
 * A singleton options object with no fields. Its equality and hash therefore do not vary between
 * instances.
 */
package auth.options;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.internal.M;

import java.util.Arrays;

public final class EmptyApiOptions implements e_2 {
  public static final EmptyApiOptions INSTANCE = new EmptyApiOptions();

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    } else {
      if (!(o instanceof EmptyApiOptions)) {
        return false;
      }
      // Neither object's fields are involved, so the outcome is the same for any pair of
      // instances.
      return M.m(null, null) && M.m(null, null) && M.m(null, null) && M.m(null, null) && M.m(null, null);
    }
  }

  @Override
  public final int hashCode() {
    // The array is constant, so every instance gets the same hash, which matches equals treating
    // instances alike.
    Object[] values = new Object[]{false, false, null, false, false, null, null, null, null};
    return Arrays.hashCode(values);
  }
}
