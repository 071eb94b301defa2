package norterex;

/**
 * The data of a licence lack a required entry or hold a malformed one.
 */
public class InvalidLicenseException extends LicenseException {

	public InvalidLicenseException() {
		super(LicenseStrings.getInvalidFileError());
	}

	public InvalidLicenseException(String message) {
		super(message);
	}
}
