/*
 * Immutable pairing of a path with a similarity from 0 to 1, enforced by Assertions.check, and a
 * flag for copy or rename. toString prints the path, the similarity, then (copy) or (rename), for
 * example 0.5 (rename).
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class TransferSpec {

  private final FilePath ref;
  private final double similarity;
  private final boolean copy;

  public TransferSpec(@NotNull FilePath ref, double similarity, boolean copy) {
    Assertions.check(0 <= similarity && similarity <= 1);
    this.ref = ref;
    this.similarity = similarity;
    this.copy = copy;
  }

  public String toString() {
    return this.ref + " " + similarity + " (" + (copy ? "copy" : "rename") + ")";
  }

  public FilePath getRef() {
    return this.ref;
  }

  public double getSimilarity() {
    return this.similarity;
  }

  public boolean isCopy() {
    return this.copy;
  }
}
