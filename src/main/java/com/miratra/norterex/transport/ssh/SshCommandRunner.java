/*
 * Contract for running a remote command over SSH; execute finds the UI that was registered earlier
 * under the same client id.
 */
package com.miratra.norterex.transport.ssh;

import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

public interface SshCommandRunner {

	public void register(long id, SshInteraction ui);
	public void unregister(SshInteraction ui);

	public void execute(
			long clientId,
			@NotNull String host,
			int port,
			@NotNull String user,
			@NotNull String command,
			@NotNull InputStream in,
			@NotNull OutputStream out);
}
