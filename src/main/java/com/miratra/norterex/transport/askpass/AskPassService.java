package com.miratra.norterex.transport.askpass;

import java.io.File;
import java.io.IOException;
import java.util.List;

import norterex.Attributes;
import norterex.BidirectionalMap;
import norterex.Assertions;
import norterex.DialogOwner;
import norterex.CredentialStore;
import norterex.HelperException;
import norterex.HelperExecution;
import norterex.LoggerFactory;
import norterex.Logger2;
import norterex.NorteRexException;

/**
 * Maps execution ids to credential sources; the map is bidirectional so unregister can find the id
 * from the source.
 */
public final class AskPassService implements AskPassHandler {
	private static final Logger2 log = LoggerFactory.getLogger("norterex.transport.askpassword");
	private final BidirectionalMap registeredUis = new BidirectionalMap();

	public static HelperExecution create(String aRemote, AskPassHandler registry, File batchRecorder, int operationTimeout, Attributes operationDeadline, CredentialStore credentialStore, DialogOwner dialogs) throws NorteRexException, HelperException {
		if (operationDeadline == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		CredentialProvider InteractionCallback = new CredentialProvider(aRemote, credentialStore, dialogs);
		return new AskPassExecution(registry, InteractionCallback, batchRecorder, operationTimeout, operationDeadline);
	}
	/**
	 * Entry point for the request to the user interface.
	 * @param id application-level task identifier
	 * @param prompt the prompt arguments; a first argument containing "username" requests the user name
	 * @return the user name or the password
	 * @throws IOException if no user interface is registered for the id
	 */
	public synchronized String askPassword(long id, List prompt) throws IOException {
		log.info("Asking password for " + id + " (params=" + prompt + ")");
		CredentialSource credentialProvider;
		// The method is synchronized on the service, so requests are answered one at a time. The
		// map lock is held only for the lookup, not while a dialog is open.
		synchronized (registeredUis) {
			credentialProvider = (CredentialSource) registeredUis.get(new Long(id));
			if (credentialProvider == null) {
				log.error("no ui for the id " + id + " found");
				IOException iOException = new IOException();
				throw iOException;
			}
		}
		// The first argument decides the answer, ignoring case. For example, a prompt "Username
		// for 'origin': " returns the user name; any other prompt, or no arguments at all, returns
		// the password.
		boolean requestName = prompt.size() > 0 && ((String) prompt.get(0)).toLowerCase().contains("username");
		if (requestName) {
			return credentialProvider.getUserName();
		}
		return credentialProvider.getPassword();
	}
	public void register(long id, CredentialSource uiCallback) {
		if (uiCallback == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		synchronized (registeredUis) {
			// Each id may be registered only once; a second registration fails the assertion.
			Assertions.assertTrue(!registeredUis.containsKey(new Long(id)));
			registeredUis.put(new Long(id), uiCallback);
		}
		log.debug("registered ui for id " + id);
	}
	public void unregister(CredentialSource uiCallback) {
		if (uiCallback == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		long keyId;
		synchronized (registeredUis) {
			// Unregistering a source that is not registered fails the assertion; the removed key
			// is its id.
			Assertions.assertTrue(registeredUis.containsValue(uiCallback));
			keyId = (Long) registeredUis.removeValue(uiCallback);
		}
		log.debug("unregisted ui for id " + keyId);
	}

}
