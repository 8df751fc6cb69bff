/*
 * Picks the shared RandomSource once, at class load: FallbackRandomSource when the reported
 * Android SDK version is known and below 34, otherwise ThreadLocalRandomSource.
 */
package app.random;

import org.jetbrains.annotations.NotNull;

import platform.AndroidSdk;

import random.ThreadLocalRandomSource;

public abstract class RandomProvider {
   @NotNull
   public static final ComposerSetter defaultRandom = new ComposerSetter(null);
   public static final RandomSource instance;

   static {
      Integer sdk = AndroidSdk.version;
      instance = sdk != null && sdk < 34 ? new FallbackRandomSource() : new ThreadLocalRandomSource(0);
   }

   public RandomProvider() {
   }

   public RandomProvider(int i) {
   }
}
