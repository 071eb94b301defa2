/*
 * Contract for computing an integer score from a single DiffEntry.
 */
package norterex;

public interface DiffScorer {
  int score(DiffEntry model);
}
