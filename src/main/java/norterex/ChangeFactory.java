package norterex;

/**
 * Creates the blocks of a line diff.
 */
public interface ChangeFactory
{
  DiffChange newEqualChange(int leftOffset, int leftLength, int rightOffset, int rightLength);

  DiffChange newNotEqualChange(int leftOffset, int leftLength, int rightOffset, int rightLength);
}
