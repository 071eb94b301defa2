package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An object that is stored in a settings document: it writes its properties by key and reads them
 * back. Its type is registered with a SettingsFactory in a SettingsDescriptor.
 */
public interface Settings3 {

  void writeSettings(@NotNull SettingsWriter writer) throws SettingsException;

  void readSettings(@NotNull SettingsReader reader) throws SettingsException;
}
