/*
 * A password source bound to a slot that keeps its value in memory and asks a ValueFetcher to run
 * when the value is missing or a new non-empty value is stored.
 */
package norterex;

final class LoadableValue implements PasswordSource {

  private final ValueFetcher loader;
  private final int slot;
  private String value;
  private boolean sensitive;

  public LoadableValue(int slot, boolean sensitive, ValueFetcher loader) {
    this.slot = slot;
    this.sensitive = sensitive;
    this.loader = loader;
  }

  public boolean isSet() {
    return sensitive;
  }

  public boolean isPersisted() {
    return value != null;
  }

  /**
   * When no value is held, the fetcher runs first with the current sensitive flag; whatever is
   * held afterwards is returned, which may still be null.
   */
  public String readPassword(LoadContext context) throws PasswordStoreCancelledException {
    if (value == null) loader.fetch(sensitive, context);
    return value;
  }

  /**
   * The fetcher runs before any field changes, with the new sensitive flag, and only for a
   * non-empty value; null or "" is stored without it. A cancelled fetch throws before anything is
   * stored.
   */
  public void storePassword(String value, boolean sensitive, LoadContext context) throws PasswordStoreCancelledException {
    if (value != null && value.length() > 0) {
      loader.fetch(sensitive, context);
    }
    this.value = value;
    this.sensitive = sensitive;
  }

  public int getSlot() {
    return slot;
  }

  public String getValue() {
    return value;
  }

  public void assignValue(String value) {
    this.value = value;
  }

  public void setSensitive(boolean sensitive) {
    this.sensitive = sensitive;
  }
}
