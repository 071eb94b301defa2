package com.miratra.norterex.transport.askpass;

/**
 * Answers the user name and password requests of one git command; null means cancelled.
 */
public interface CredentialSource {

	String getUserName();

	String getPassword();
}
