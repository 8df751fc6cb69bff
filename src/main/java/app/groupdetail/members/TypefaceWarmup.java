/*
 * Action whose call() reads one static field chosen by kind: GroupDetailsActivity.UNSET_FLAG for
 * kind 0, and FamilonetApplication.lightTypeface for every other kind.
 */
package app.groupdetail.members;

import android.graphics.Typeface;

import callbacks2.Action;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.group.detail.GroupDetailsActivity;

public final class TypefaceWarmup implements Action {
   public final int kind;

   public TypefaceWarmup(int kind) {
      this.kind = kind;
   }

   @Override
   public final void call() {
      switch(this.kind) {
         case 0:
            int unsetFlag = GroupDetailsActivity.UNSET_FLAG;
            break;
         default:
            Typeface typeface = FamilonetApplication.lightTypeface;
      }
   }
}
