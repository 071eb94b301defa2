/*
 * Points Git at the external SSH client named by GIT_SSH through a generated launcher script that
 * runs it in batch mode, for when SSH is not handled in-process. The constructor creates the
 * script, getProperties exports it as GIT_SSH and configure deletes it. Process monitors pass
 * through unchanged.
 */
package com.miratra.norterex.transport.ssh;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.Configurable;
import norterex.LaunchException;
import norterex.LauncherScriptBase;
import norterex.Platform;
import norterex.Attributes;
import norterex.ExecutionResult;
import norterex.ProcessMonitor;
import norterex.ScriptSetupException;
import norterex.NorteRexException;

final class SshLauncherScript implements Configurable {

	@Nullable
	private final File scriptFile;

	public SshLauncherScript(File tempDir, @NotNull Attributes processCallback) throws LaunchException, ScriptSetupException {
		scriptFile = createLauncher(
				tempDir,
				processCallback);
	}

	public Map getProperties() {
		// With no script, because GIT_SSH is unset or unrecognised, Git's environment is left as
		// it is.
		if (scriptFile == null) {
			@SuppressWarnings("unchecked")
			final Map result = Collections.emptyMap();
			return result;
		} else {
			final String scriptPath = scriptFile.getAbsolutePath();
			@SuppressWarnings("unchecked")
			final Map result = Collections.singletonMap("GIT_SSH", scriptPath);
			return result;
		}
	}

	public ProcessMonitor transform(@NotNull ProcessMonitor process) {
		return process;
	}

	@SneakyThrows
	public void configure(@NotNull ExecutionResult config) {
		// configure is the cleanup point for the script; when no script was made it does nothing.
		if (scriptFile == null) {
			return;
		}

		if (!scriptFile.delete()) {
			throw new NorteRexException("Could not delete NorteRex-SSH-client launcher script '" + scriptFile.getAbsolutePath() + "'. Maybe the sub-process is still running?");
		}
	}

	/**
	 * Example: GIT_SSH=/usr/bin/ssh ends with "ssh" and gets BatchMode=yes. A plink.exe path on a
	 * non-Windows system matches neither test and yields no script.
	 */
	private File createLauncher(File launchersDir, Attributes processCallback) throws LaunchException, ScriptSetupException {
		final String sshValue = System.getenv("GIT_SSH");
		if (sshValue == null) {
			return null;
		}
		if (sshValue.endsWith("plink.exe") && Platform.isWindows()) {
			return LauncherScriptBase.createScript("plink", launchersDir, processCallback, sshValue, "-batch");
		}
		if (sshValue.endsWith("ssh")) {
			return LauncherScriptBase.createScript("ssh", launchersDir, processCallback, sshValue, "-o", "BatchMode=yes");
		}
		return null;
	}
}
