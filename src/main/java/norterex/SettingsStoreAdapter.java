/*
 * Turns a type name read from a document into a new object. An ignored name yields null. A name
 * without a factory, or a factory that returns null, raises PropertyException. Otherwise the
 * factory's object is returned.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Serves a name store as the source of new objects for reading.
 */
public final class SettingsStoreAdapter implements SettingsSource {

  private final SettingsNameStore store;

  public SettingsStoreAdapter(@NotNull SettingsNameStore store) {
    if (store == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.store = store;
  }

  public Settings3 create(String typeName) throws PropertyException {
    // Checked before the factory lookup, so an ignored name needs no factory.
    if (store.isIgnored(typeName)) {
      return null;
    }
    final SettingsFactory factory = store.getFactory(typeName);
    if (factory == null) {
      throw new PropertyException("Unknown type '" + typeName + "'");
    }
    final Settings3 object = factory.create();
    if (object == null) {
      throw new PropertyException("Factory for type '" + typeName + "' created no object");
    }
    return object;
  }
}
