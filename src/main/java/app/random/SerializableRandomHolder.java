/*
 * Serializable singleton whose readResolve replaces every deserialized copy with
 * RandomProvider.defaultRandom.
 */
package app.random;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class SerializableRandomHolder implements Serializable {
   @NotNull
   public static final SerializableRandomHolder instance = new SerializableRandomHolder();
   private static final long serialVersionUID = 0L;

   private final Object readResolve() {
      return RandomProvider.defaultRandom;
   }
}
