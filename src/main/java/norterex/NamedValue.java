/*
 * Contract for a string value that can be read, and set from a command group plus an argument
 * string.
 */
package norterex;

public interface NamedValue {
  String getValue();
  void setValue(final CommandGroupNode commands, final String arguments);
}
