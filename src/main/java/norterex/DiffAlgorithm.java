package norterex;

import java.util.List;

/**
 * A line diff algorithm: the list of DiffChange blocks that covers both sides in order.
 */
public interface DiffAlgorithm
{
  /** Whether the algorithm can handle the input (e.g. its size). */
  boolean accept(LineSequences comparison);

  List computeDiff(LineSequences comparison) throws CanceledException;
}
