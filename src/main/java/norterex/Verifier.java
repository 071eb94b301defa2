package norterex;

/**
 * Checks a password; TRUE means it is accepted.
 */
public interface Verifier {

  Boolean verify(String password);

  Object verifyObject(Object password);
}
