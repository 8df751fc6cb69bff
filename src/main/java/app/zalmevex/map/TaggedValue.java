/*
 * Immutable pair of a payload and an integer kind tag.
 */
package app.zalmevex.map;

public final class TaggedValue {
   public final int kind;
   public final Object payload;

   public TaggedValue(Object payload, int kind) {
      this.kind = kind;
      this.payload = payload;
   }
}
