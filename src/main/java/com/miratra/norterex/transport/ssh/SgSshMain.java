/*
 * Entry point of the SSH client subprocess. It reads the temp directory, operation, client id and
 * debug flag from the inherited SubprocessMain helpers, initializes, runs SshClientMain over the
 * process's standard streams and exits with the code SshClientMain returns. In debug mode each of
 * the three streams is also copied into its own temp log file. An exception is logged to the "ssh"
 * logger and ends the process with -1.
 */
package com.miratra.norterex.transport.ssh;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import norterex.LogFactory;
import norterex.SshClientMain;
import norterex.SubprocessMain;
import norterex.TeeInputStream;
import norterex.TeeOutputStream;

public final class SgSshMain extends SubprocessMain {

	public static void main(String[] args) throws IOException {
		final File tempDir = getTempDir();
		final int operation = getOperation();
		final long clientId = getClientId();
		final boolean debug = isDebug();

		initialize(tempDir);

		try {
			InputStream in = System.in;
			OutputStream out = System.out;
			OutputStream err = System.err;

			if (debug) {
				in = new TeeInputStream(in, new FileOutputStream(File.createTempFile("norterex-ssh-in", ".log", tempDir)));
				out = new TeeOutputStream(out, new FileOutputStream(File.createTempFile("norterex-ssh-out", ".log", tempDir)));
				err = new TeeOutputStream(err, new FileOutputStream(File.createTempFile("norterex-ssh-err", ".log", tempDir)));
			}

			final int exitCode = SshClientMain.run(in, out, err, clientId, operation, args);
			System.exit(exitCode);
		} catch (Exception e) {
			LogFactory.getLogger("ssh").error(e);
			System.exit(-1);
		}
	}
}
