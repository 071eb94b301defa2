/*
 * Sink for info and warning text; getOutput returns getMonitor by default.
 */
package norterex;

public interface Reporter {

  CommandOutput getMonitor();

  default CommandOutput getOutput() {
    return getMonitor();
  }

  void info(String text);

  void warn(String text);
}
