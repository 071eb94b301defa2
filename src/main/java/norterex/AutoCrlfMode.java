package norterex;

/**
 * The value of core.autocrlf.
 */
public enum AutoCrlfMode {
  TRUE,
  AUTO,
  FALSE
}
