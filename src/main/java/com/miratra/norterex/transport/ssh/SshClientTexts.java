/*
 * Supplies the fixed English title, intro, labels and descriptions shown when choosing an SSH
 * client; each method returns a literal, except the one that composes two strings.
 */
package com.miratra.norterex.transport.ssh;

/**
 * User-facing strings for choosing between the system SSH client and NorteRex's own.
 */
public final class SshClientTexts {

	public static String getTitle() {
		return "SSH Client";
	}

	public static String getIntroText() {
		return "If you are using SSH to connect to other Git repositories, select what SSH client to use.";
	}

	/**
	 * Appends the Preferences hint after the intro text, separated by a single space.
	 */
	public static String getIntroTextWithPreferencesHint() {
		return getIntroText() + " You can change it later in the Preferences.";
	}

	public static String getSystemClientLabel() {
		return "Use system SSH client";
	}

	public static String getNorteRexClientLabel() {
		return "Use NorteRex as SSH client";
	}

	public static String getSystemClientDescription() {
		return "easy to set up and use, supports public key and password authentication";
	}

	public static String getNorteRexClientDescription() {
		return "may be harder to configure and use for new users, but is more flexible";
	}
}
