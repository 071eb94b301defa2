// Replaces org.eclipse.jgit.util.CompareUtils of the maker's own JGit build (not in JGit 2.3.1).
package org.eclipse.jgit.util;

public final class CompareUtils {
  private CompareUtils() {
  }

  /** Null-safe equality: two nulls are equal, a null never equals a non-null. */
  public static boolean a(Object o1, Object o2) {
    return o1 == null ? o2 == null : o1.equals(o2);
  }
}
