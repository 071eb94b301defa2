package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the properties of one settings object by key. Each method returns the given default when
 * the key is absent.
 */
public interface SettingsReader {

  Settings3 readObject(@NotNull String key, Settings3 defaultValue) throws PropertyException;

  String readString(@NotNull String key, String defaultValue) throws PropertyException;

  boolean readBoolean(@NotNull String key, boolean defaultValue) throws PropertyException;

  Boolean readNullableBoolean(@NotNull String key, Boolean defaultValue) throws PropertyException;

  int readInt(@NotNull String key, int defaultValue) throws PropertyException;

  Integer readNullableInt(@NotNull String key, Integer defaultValue) throws PropertyException;

  long readLong(@NotNull String key, long defaultValue) throws PropertyException;

  /**
   * Replaces the list's elements by the stored ones; an absent key leaves the list as it is.
   */
  void readList(@NotNull String key, @NotNull List list) throws PropertyException;

  /**
   * The variables stored paths are written with, or null.
   */
  VariableSet getVariables();

  // The same reads under the other names the settings classes use.

  default Settings3 read(@NotNull String key, Settings3 defaultValue) throws PropertyException {
    return readObject(key, defaultValue);
  }

  default Settings3 readValue(@NotNull String key, Settings3 defaultValue) throws PropertyException {
    return readObject(key, defaultValue);
  }

  default Settings3 readSettings(@NotNull String key, Settings3 defaultValue) throws PropertyException {
    return readObject(key, defaultValue);
  }

  default Settings3 getSettings(@NotNull String key, Settings3 defaultValue) throws PropertyException {
    return readObject(key, defaultValue);
  }

  default String read(@NotNull String key, String defaultValue) throws PropertyException {
    return readString(key, defaultValue);
  }

  default String getString(@NotNull String key, String defaultValue) throws PropertyException {
    return readString(key, defaultValue);
  }

  default boolean read(@NotNull String key, boolean defaultValue) throws PropertyException {
    return readBoolean(key, defaultValue);
  }

  default boolean getBoolean(@NotNull String key, boolean defaultValue) throws PropertyException {
    return readBoolean(key, defaultValue);
  }

  default int getInt(@NotNull String key, int defaultValue) throws PropertyException {
    return readInt(key, defaultValue);
  }

  default Integer getInt(@NotNull String key, Integer defaultValue) throws PropertyException {
    return readNullableInt(key, defaultValue);
  }

  default void read(@NotNull String key, @NotNull List list) throws PropertyException {
    readList(key, list);
  }

  default void readItems(@NotNull String key, @NotNull List list) throws PropertyException {
    readList(key, list);
  }
}
