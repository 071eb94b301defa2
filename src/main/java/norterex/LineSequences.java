package norterex;

/**
 * The lines of the two sides of a comparison, by 0-based index.
 */
public interface LineSequences
{
  int leftSize();

  int rightSize();

  String leftLine(int index);

  String rightLine(int index);
}
