package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The licence of the program: the licence file "license" in the home directory.
 * <p>
 * A licence file is read and checked for its form. Its signature would be verified with the
 * encoded key and salt, which this build cannot do, so every licence file is refused ("The
 * specified file is invalid.") and the program runs without a licence: for non-commercial use or
 * for evaluation, as chosen in the setup wizard.
 */
public abstract class BaseLicenseType {

	private static final String LICENSE_FILE = "license";

	private final ProductKind productKind;
	private final Logger2 log;
	private File homeDirectory;
	private LicenseInfo licenseInfo = new LicenseInfo();
	private boolean refusedFileFound;

	protected BaseLicenseType(@NotNull ProductKind productKind, @NotNull Logger2 log) {
		this.productKind = productKind;
		this.log = log;
	}

	@Nullable
	protected abstract String getTitle();

	@Nullable
	protected abstract String getSubtitle();

	/** The key a licence signature is checked with; kept encoded. */
	@NotNull
	protected abstract String getEncodedKey();

	@NotNull
	protected abstract String getEncodedSalt();

	/** Licences issued before this date are not for this product. */
	@NotNull
	protected abstract Date getStartDate();

	@NotNull
	public ProductKind getProductKind() {
		return productKind;
	}

	/** Reads the licence file of the home directory, if there is one. */
	public void initialize(@NotNull File homeDirectory) {
		this.homeDirectory = homeDirectory;
		this.licenseInfo = new LicenseInfo();
		this.refusedFileFound = false;
		final File file = getDestinationFile();
		if (!file.isFile()) {
			return;
		}
		try {
			readLicenseResult(file);
		} catch (IOException e) {
			log.warn("license file " + file + " could not be read: " + e.getMessage());
			refusedFileFound = true;
		} catch (LicenseException e) {
			log.warn("license file " + file + " refused: " + e.getMessage());
			refusedFileFound = true;
		}
	}

	/** A licence file lies in the home directory but was refused: the licence must be chosen again. */
	public boolean needsImport() {
		return refusedFileFound;
	}

	/** Where the licence file is kept: "license" in the home directory. */
	@NotNull
	public File getDestinationFile() {
		if (homeDirectory == null) {
			throw new IllegalStateException("initialize must be called first");
		}
		return new File(homeDirectory, LICENSE_FILE);
	}

	/** The licence file placed in the given directory for import, or null. */
	@Nullable
	public File findSourceFile(@NotNull File directory) {
		final File file = new File(directory, LICENSE_FILE);
		return file.isFile() ? file : null;
	}

	@NotNull
	public LicenseInfo getLicenseInfo() {
		return licenseInfo;
	}

	/** The licence in force; null without a licence file that passed the check. */
	@Nullable
	public LicenseResult getLicenseResult() {
		return null;
	}

	/** The licence file of the home directory. */
	@NotNull
	public File getLicenseFile() {
		return getDestinationFile();
	}

	/** The evaluation reminders apply while no licence is in force. */
	@NotNull
	public Evaluation getEvaluation() {
		return new Evaluation(getLicenseResult() == null);
	}

	/** Whether the evaluation reminders of the start apply. */
	public static final class Evaluation {
		private final boolean active;

		Evaluation(boolean active) {
			this.active = active;
		}

		public boolean isActive() {
			return active;
		}
	}

	/** The name the licence was issued to, or null without a licence. */
	@Nullable
	public String getLicensee() {
		return licenseInfo.hasAnyDate() ? licenseInfo.getName() : null;
	}

	/**
	 * Reads and checks the licence file. A file of the wrong form is invalid; a file of the right
	 * form can't be verified and is refused as well.
	 */
	@NotNull
	public LicenseResult readLicenseResult(@NotNull File file) throws IOException, LicenseException {
		final Properties properties = new Properties();
		final InputStream in = new FileInputStream(file);
		try {
			properties.load(in);
		} catch (IllegalArgumentException e) {
			throw new InvalidLicenseException();
		} finally {
			in.close();
		}
		final LicenseProperties licenseProperties = new LicenseProperties(properties);
		checkForm(licenseProperties);
		throw new LicenseException(LicenseStrings.getInvalidFileError());
	}

	/** The entries a licence must have, in their forms, and a signature. */
	private void checkForm(LicenseProperties properties) throws LicenseException {
		// The constructor rejects data without FreeUpdatesUntil and DemoUntil, and malformed entries.
		final LicenseInfo info = new LicenseInfo(properties);
		if (properties.getOptionalString("Signature") == null) {
			throw new InvalidLicenseException();
		}
		final Date issued = info.getFreeUpdatesUntil() != null ? info.getFreeUpdatesUntil() : info.getDemoUntil();
		if (issued.before(getStartDate())) {
			throw new LicenseException(LicenseStrings.getInvalidFileError());
		}
	}
}
