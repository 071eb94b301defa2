package com.miratra.norterex.transport.askpass;

import java.io.IOException;
import java.util.List;

/**
 * Routes the requests of GIT_ASKPASS helpers to the credential source registered for their id.
 */
public interface AskPassHandler {

	/**
	 * @return the answer, or null if the user cancelled
	 * @throws IOException if no source is registered for the id
	 */
	String askPassword(long id, List prompt) throws IOException;

	void register(long id, CredentialSource source);

	void unregister(CredentialSource source);
}
