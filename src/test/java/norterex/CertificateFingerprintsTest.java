/*
 * Compares CertificateFingerprints with the JDK's keytool. keytool creates a PKCS12 store holding
 * a self-signed RSA key, and its verbose listing supplies the expected SHA1 fingerprint. The
 * certificate is then loaded from the same store and fingerprinted by the class under test. The
 * test also checks that fingerprint equality ignores the URL and that an empty instance is not
 * complete.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CertificateFingerprintsTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void fingerprintsMatchKeytoolsAndCompareWithoutTheUrl() throws Exception {
		final File store = new File(temp.getRoot(), "server.p12");
		run("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=server", "-validity", "2",
			"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret1", "-keypass", "secret1");
		// keytool -list -v prints the fingerprint as colon-separated uppercase hex pairs, which
		// the group captures whole.
		final Matcher sha1 = Pattern.compile("SHA1: ([0-9A-F:]+)").matcher(run("-list", "-v", "-keystore", store.getPath(), "-storepass", "secret1"));
		assertTrue(sha1.find());

		final KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keyStore.load(in, "secret1".toCharArray());
		}
		final CertificateFingerprints fingerprints = CertificateFingerprints.create("https://host/repo.git", (X509Certificate)keyStore.getCertificate("server"));
		// getSha must produce the same uppercase, colon-separated form that keytool prints.
		assertEquals(sha1.group(1), fingerprints.getSha());
		// An MD5 digest is 16 bytes; 16 two-digit hex pairs joined by 15 colons make 32 + 15 = 47
		// characters.
		assertEquals(47, fingerprints.getMd5().length());
		assertTrue(fingerprints.isComplete());
		// copyWithUrl changes only the URL, so equalFingerprints must still hold.
		assertTrue(CertificateFingerprints.equalFingerprints(fingerprints, CertificateFingerprints.copyWithUrl("https://other/", fingerprints)));
		assertFalse(((CertificateFingerprints)CertificateFingerprints.createEmpty()).isComplete());
	}

	private static String run(String... args) throws Exception {
		final String[] command = new String[args.length + 1];
		// The keytool is taken from the running JVM's java.home rather than from the PATH.
		command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		System.arraycopy(args, 0, command, 1, args.length);
		// stderr is merged into the output so that a keytool failure shows its message in the
		// assertion text.
		final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(output, 0, process.waitFor());
		return output;
	}
}
