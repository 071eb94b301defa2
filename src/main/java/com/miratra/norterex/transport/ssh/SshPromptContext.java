package com.miratra.norterex.transport.ssh;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Where and as whom an SSH connection logs in, after the SSH configuration was applied: the user,
 * the real host name and port, and the key files to try.
 */
public final class SshPromptContext {

	private final String user;
	private final String hostName;
	private final int port;
	private final List identityFiles;

	public SshPromptContext(@NotNull String user, @NotNull String hostName, int port, @NotNull List identityFiles) {
		this.user = user;
		this.hostName = hostName;
		this.port = port;
		this.identityFiles = Collections.unmodifiableList(identityFiles);
	}

	@NotNull
	public String getUser() {
		return user;
	}

	@NotNull
	public String getHostName() {
		return hostName;
	}

	public int getPort() {
		return port;
	}

	/**
	 * The private key files, as File, in the order they are tried.
	 */
	@NotNull
	public List getIdentityFiles() {
		return identityFiles;
	}

	/**
	 * The name of the host in known_hosts: "[host]:port" for another port than 22.
	 */
	@NotNull
	public String getKnownHostsName() {
		return port == 22 ? hostName : "[" + hostName + "]:" + port;
	}

	public String toString() {
		return user + "@" + hostName + ":" + port;
	}
}
