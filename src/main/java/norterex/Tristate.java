package norterex;

/**
 * Yes, no, or not known yet.
 */
public enum Tristate
{
  YES,
  NO,
  UNSET;

  /** YES when either is YES; else UNSET when either is UNSET; else NO. */
  public static Tristate combine(Tristate first, Tristate second)
  {
    if (first == YES || second == YES) return YES;
    if (first == UNSET || second == UNSET || first == null || second == null) return UNSET;
    return NO;
  }

  public static Tristate of(boolean value)
  {
    return value ? YES : NO;
  }
}
