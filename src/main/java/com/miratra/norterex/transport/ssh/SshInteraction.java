/*
 * Per-subprocess SSH UI: execute opens its session on the connection that connect returns, and
 * dispose is called once the subprocess is finished.
 */
package com.miratra.norterex.transport.ssh;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.KnownHosts;

import org.jetbrains.annotations.NotNull;

public interface SshInteraction {

	@NotNull
	Connection connect(String user, @NotNull String host, int port, @NotNull SshPromptContext context, KnownHosts knownHosts);

	public void dispose();
}
