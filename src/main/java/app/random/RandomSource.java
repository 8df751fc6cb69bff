/*
 * Abstract RandomProvider whose subclasses hand out a java.util.Random from getRandom.
 */
package app.random;

import java.util.Random;

public abstract class RandomSource extends RandomProvider {
   public RandomSource() {
      super(0);
   }

   public abstract Random getRandom();

   public RandomSource(int i) {
      super(0);
   }
}
