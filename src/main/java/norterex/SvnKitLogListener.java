/*
 * Passes SVNKit debug messages, registered through Preconditions.setDebugLog, to the norterex.svn
 * logger with their text and throwable unchanged.
 */
package norterex;

class SvnKitLogListener implements DebugLog
{
  final Logger2 log;
  final CommandLineLauncher owner;

  SvnKitLogListener(CommandLineLauncher launcher, Logger2 logger)
  {
    owner = launcher;
    log = logger;
  }

  public void debug(String s)
  {
    log.debug(s);
  }

  public void info(String s)
  {
    log.info(s);
  }

  public void warn(String s)
  {
    log.error(s);
  }

  public void error(String s, Throwable throwable)
  {
    log.error(s, throwable);
  }
}
