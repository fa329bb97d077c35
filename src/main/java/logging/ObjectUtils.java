/*
 * Thin static wrappers over Objects: null-safe equality, and an ordered hash of the given values.
 */
package logging;

import java.util.Objects;

public class ObjectUtils {
  public static boolean areEqual(Object obj1, Object obj2) {
      return Objects.equals(obj1, obj2);
  }

  public static int hash(Object... objs) {
      return Objects.hash(objs);
  }
}
