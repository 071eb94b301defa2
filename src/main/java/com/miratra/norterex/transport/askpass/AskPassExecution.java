package com.miratra.norterex.transport.askpass;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import norterex.Attributes;
import norterex.ExecutionResult;
import norterex.HelperException;
import norterex.HelperExecution;
import norterex.NorteRexException;
import norterex.StartResult;

/**
 * Runs a Git command whose GIT_ASKPASS helper sends its requests, under this execution's id, to
 * the credential provider registered here.
 */
final class AskPassExecution extends HelperExecution {

	private final AskPassHandler registry;
	private final CredentialProvider prompt;

	/**
	 * Creates an execution that asks the user for credentials in response to a Git command
	 * and registers the credential provider at the given registry.
	 */
	public AskPassExecution(
			AskPassHandler registry, CredentialProvider credentialProvider, File batchRecorder,
			int operationTimeout, Attributes operationDeadline
	) throws NorteRexException, HelperException {
		super(batchRecorder, operationTimeout, operationDeadline, SgAskPasswordMain.class);
		if (registry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (credentialProvider == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (operationDeadline == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		this.registry = registry;
		this.prompt = credentialProvider;
		// The provider is registered in the constructor, before the command can start, so the
		// first helper request finds it. AskPassService asserts that the id is not already taken.
		registry.register(getId(), credentialProvider);
	}

	@Override
	protected Map createEnvironment(String filename) {
		return Collections.singletonMap("GIT_ASKPASS", filename);
	}

	public StartResult validate(StartResult startResult) {
		if (startResult == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return startResult;
	}

	@Override
	protected void onAuthenticationResult(ExecutionResult result) {
		if (result == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// After this, a further request with this id fails with an IOException in
		// AskPassService.askPassword.
		registry.unregister(prompt);
		// Only failure_authentication clears the flag on the provider's current credential; a
		// stored credential whose flag is false causes a new prompt on the next request.
		prompt.setStorePassword(result != ExecutionResult.failure_authentication);
	}

}
