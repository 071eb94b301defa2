/*
 * Receives debug output from the Trilead SSH library once initTrileadLogging installs it. Each
 * message is prefixed with its class name and sent to the norterex.trilead logger, which is
 * fetched lazily under the instance lock.
 */
package norterex;

import com.trilead.ssh2.DebugLogger;

class TrileadDebugLogger implements DebugLogger
{
  private Logger2 logger;
  final CommandLineLauncher owner;

  TrileadDebugLogger(CommandLineLauncher launcher)
  {
    owner = launcher;
  }

  public void log(int level, String className, String message)
  {
    Logger2 logger;
    synchronized (this)
    {
      if (this.logger == null)
      {
        this.logger = LoggerFactory.getLogger("norterex.trilead");
      }
      logger = this.logger;
    }

    // Lower level numbers are more severe: 10 or less logs as error, 11 to 20 as warn and 21 to 50
    // as info, so level 30 becomes info and anything above 50 is dropped.
    if (level <= 10)
    {
      logger.error(className + ": " + message);
    }
    else if (level <= 20)
    {
      logger.warn(className + ": " + message);
    }
    else if (level <= 50)
    {
      logger.info(className + ": " + message);
    }
  }
}
