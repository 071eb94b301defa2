package norterex;

/**
 * A licence file that can't be used.
 */
public class LicenseException extends Exception {

	public LicenseException(String message) {
		super(message);
	}
}
