/*
 * Installs the in-process SSH client: a launcher script that runs SgSshMain, is built with the
 * listening port and is exported to Git as GIT_SSH. Construction registers this client's UI with
 * the command runner under the script's client id, and afterConfigure unregisters it. transform
 * wraps the process monitor so that the UI is disposed when the process finishes.
 */
package com.miratra.norterex.transport.ssh;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import norterex.LaunchException;
import norterex.LauncherScriptBase;
import norterex.Attributes;
import norterex.ExecutionResult;
import norterex.ProcessMonitor;
import norterex.ScriptSetupException;

final class SshScriptClient extends LauncherScriptBase {

	final SshInteraction ui;
	private final SshCommandRunner handler;

	public SshScriptClient(File launchersDir, int listeningPort, SshCommandRunner handler, Attributes processCallback, SshInteraction ui) throws LaunchException, ScriptSetupException {
		super(
				launchersDir,
				listeningPort,
				processCallback,
				SgSshMain.class);

		if (handler == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (processCallback == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (ui == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		this.handler = handler;
		this.ui = ui;
		// Registration has to come after the base constructor has set the client id. It must be
		// matched by afterConfigure, or the id stays taken in the runner.
		handler.register(getClientId(), ui);
	}

	@Override
	protected Map createProperties(String scriptPath) {
		return Collections.singletonMap("GIT_SSH", scriptPath);
	}

	@Override
	public ProcessMonitor transform(@NotNull ProcessMonitor connection) {
		if (connection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return new SshConnectionWrapper(this, connection);
	}

	@Override
	protected void afterConfigure(@NotNull ExecutionResult config) {
		if (config == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		handler.unregister(ui);
	}
}
