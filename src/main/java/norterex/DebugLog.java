package norterex;

/**
 * Receives the log messages of the SVN side.
 */
interface DebugLog
{
  void debug(String s);

  void info(String s);

  void warn(String s);

  void error(String s, Throwable throwable);

  default void error(String s)
  {
    error(s, null);
  }
}
