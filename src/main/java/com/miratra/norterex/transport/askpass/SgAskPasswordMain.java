package com.miratra.norterex.transport.askpass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import norterex.AskPassClient;
import norterex.HelperMain;
import norterex.LoggerFactory;

/**
 * Helper process for GIT_ASKPASS: it prints the answer on stdout for Git and exits with a non-zero
 * code when there is no answer.
 */
public final class SgAskPasswordMain extends HelperMain {

	/**
	 * Entry point of the app.
	 * @param args the program arguments
	 * @throws IOException if an I/O error occurs
	 */
	public static void main(String[] args) throws IOException {
		// These values are read before initialize; the id tells the main application which request
		// this is.
		final File connectionFile = getConnectionFile();
		final int port = getPort();
		final long id = getId();

		initialize(connectionFile);

        LoggerFactory.getLogger("ask-password").info("Asking for password " + id + " (args=" + Arrays.asList(args) + ")");

		try {
            final String password = AskPassClient.askPassword(id, port, args);
			// With no answer nothing is printed, so Git sees only the failing exit code.
			if (password == null) {
				System.exit(-1);
			} else {
				System.out.println(password);
				System.exit(0);
			}
		} catch (Exception e) {
			LoggerFactory.getLogger("ask-password").error(e);
			try {
				File file = new File("d:/temp/exception.txt");
				PrintStream out = new PrintStream(new FileOutputStream(file));
				e.printStackTrace(out);
				out.close();
			} catch (IOException ignored) {
				// the extra copy of the stack trace is optional
			}
			System.exit(-1);
		}
	}

}
