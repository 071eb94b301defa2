/*
 * Abstracts one stored password, read and stored through a LoadContext, where either step may be
 * cancelled, and reports whether it is set and persisted.
 */
package norterex;

public interface PasswordSource {

    public abstract String readPassword(LoadContext context) throws PasswordStoreCancelledException;

    public abstract void storePassword(String password, boolean readOnly, LoadContext context) throws PasswordStoreCancelledException;

    public abstract boolean isSet();

    public abstract boolean isPersisted();
}
