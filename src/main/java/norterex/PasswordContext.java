package norterex;

/**
 * The context in which a stored password is read or written; its owner asks for the master
 * password when the store needs it.
 */
public interface PasswordContext extends LoadContext {
}
