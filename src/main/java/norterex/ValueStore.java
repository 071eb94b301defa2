/*
 * Reads and writes password sources under settings keys and supplies a default source.
 */
package norterex;

public interface ValueStore {

  PasswordSource getDefaultNode();

  void writeValue(SettingsWriter out, String key, PasswordSource value);

  PasswordSource readValue(SettingsReader in, String key) throws PropertyException;

}
