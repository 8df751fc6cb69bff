package util;

/**
 * Joins two strings; a null part is written as "null".
 */
public final class CollectionHashing {
  private CollectionHashing() {
  }

  public static String concat(String first, String second) {
    return first + second;
  }
}
