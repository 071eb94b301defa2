/*
 * Thrown when access to the password store is cancelled, with a fixed message.
 */
package norterex;

public class PasswordStoreCancelledException extends Exception {

    public PasswordStoreCancelledException() {
        super("Access to password store cancelled.");
    }
}
