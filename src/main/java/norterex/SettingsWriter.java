package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Writes the properties of one settings object by key. A null value is stored as null.
 */
public interface SettingsWriter {

  void writeObject(@NotNull String key, Settings3 value) throws PropertyException;

  void writeString(@NotNull String key, String value);

  void writeBoolean(@NotNull String key, boolean value);

  void writeNullableBoolean(@NotNull String key, Boolean value);

  void writeInt(@NotNull String key, int value);

  void writeNullableInt(@NotNull String key, Integer value);

  void writeLong(@NotNull String key, long value);

  /**
   * Writes the list's elements: settings objects, strings, booleans, numbers or nulls.
   */
  void writeList(@NotNull String key, List list) throws PropertyException;

  /**
   * The variables paths are written with, or null.
   */
  VariableSet getVariables();

  // The same writes under the other names the settings classes use.

  default void write(@NotNull String key, Settings3 value) throws PropertyException {
    writeObject(key, value);
  }

  default void writeValue(@NotNull String key, Settings3 value) throws PropertyException {
    writeObject(key, value);
  }

  default void putSettings(@NotNull String key, Settings3 value) throws PropertyException {
    writeObject(key, value);
  }

  default void write(@NotNull String key, String value) {
    writeString(key, value);
  }

  default void putString(@NotNull String key, String value) {
    writeString(key, value);
  }

  default void write(@NotNull String key, boolean value) {
    writeBoolean(key, value);
  }

  default void putBoolean(@NotNull String key, boolean value) {
    writeBoolean(key, value);
  }

  default void putInt(@NotNull String key, int value) {
    writeInt(key, value);
  }

  default void write(@NotNull String key, List list) throws PropertyException {
    writeList(key, list);
  }

  default void writeItems(@NotNull String key, List list) throws PropertyException {
    writeList(key, list);
  }
}
