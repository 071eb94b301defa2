/*
 * Keeps a process-wide list of hosting providers and, in each instance, the account of each
 * provider keyed by the provider's id. load and save go through an XML descriptor built from the
 * providers registered at that moment, so a provider must be registered before its account can be
 * read or written. readSettings reads only the ids of registered providers, writeSettings writes
 * every account in the map, and createCredentials adds a missing account on demand through the
 * caller's factory.
 */
package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The hosting providers (GitHub, Beanstalk, Codebase, Unfuddle) and the account of each, kept in
 * hostingProviders.xml.
 */
public final class HostingProviders implements Settings3, CredentialsCreator {

	private static final String ROOT_NAME = "HostingProviders";
	private static final Logger2 log = LoggerFactory.getLogger("norterex.settings");
	/**
	 * Guarded by the class lock: every access goes through a synchronized static method.
	 */
	private static final List<ContextProvider> providers = new ArrayList<ContextProvider>();

	/** Adds a provider; one with the same id replaces the earlier one. */
	public static synchronized void register(@NotNull ContextProvider provider) {
		// Every entry with the same id is removed before the new one is appended, so a replaced
		// provider moves to the end of the order.
		for (Iterator<ContextProvider> it = providers.iterator(); it.hasNext();) {
			if (it.next().getId().equals(provider.getId())) {
				it.remove();
			}
		}
		providers.add(provider);
	}

	/** The registered providers, in the order of registration. */
	@NotNull
	public static synchronized List<ContextProvider> getProviders() {
		// A copy is returned so that callers such as createDescriptor can iterate without holding
		// the lock while other threads register.
		return Collections.unmodifiableList(new ArrayList<ContextProvider>(providers));
	}

	@Nullable
	public static synchronized ContextProvider findProvider(@NotNull String id) {
		for (ContextProvider provider : providers) {
			if (provider.getId().equals(id)) {
				return provider;
			}
		}
		return null;
	}

	/** The stored types: the account settings of every registered provider. */
	@NotNull
	public static SettingsDescriptor createDescriptor(@Nullable final ValueStore passwords) {
		final SettingsRegistry registry = new SettingsRegistry();
		registry.register(ROOT_NAME, HostingProviders.class, new SettingsFactory() {
			public Settings3 create() {
				return new HostingProviders(passwords);
			}
		});
		// Providers registered after this call are absent from the descriptor, so their account
		// types cannot be read or written with it.
		for (ContextProvider provider : getProviders()) {
			registry.addAll(provider.getSettings());
		}
		registry.setRootName(ROOT_NAME);
		return registry;
	}

	/** Reads the accounts; a missing or unreadable file gives none. */
	@NotNull
	public static HostingProviders load(@NotNull File file, @NotNull ValueStore passwords, @NotNull Set missingFiles) {
		if (file.isFile()) {
			try {
				// A root of another type fails the cast and lands in the general catch below, like
				// any parse error.
				return (HostingProviders)XmlIo.fromXml(XmlIo.readFile(file), createDescriptor(passwords), ParseContext.defaults());
			} catch (FileNotFoundException e) {
				GitErrorReporter.reportMissingFile(e, file, log);
			} catch (Exception e) {
				GitErrorReporter.reportFileError(e, file, log, missingFiles);
			}
		}
		// Reached for a missing path, for a directory, and after either reported failure; the
		// result then holds no accounts.
		return new HostingProviders(passwords);
	}

	private final ValueStore passwords;
	/**
	 * Keeps insertion order, so accounts are written in the order they were first created or read.
	 */
	private final Map<String, Credentials> accounts = new LinkedHashMap<String, Credentials>();

	private HostingProviders(@Nullable ValueStore passwords) {
		this.passwords = passwords;
	}

	public void save(@NotNull File file) throws IOException {
		try {
			XmlIo.writeFile(XmlIo.toXml(this, ROOT_NAME, createDescriptor(passwords)), file, "UTF-8");
		} catch (PropertyException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/** The account of the provider, created by the factory when there is none yet. */
	@NotNull
	public Credentials createCredentials(@NotNull String providerId, @NotNull CredentialsFactory factory) {
		Credentials credentials = accounts.get(providerId);
		if (credentials == null) {
			credentials = factory.create();
			// Stored at once, so later calls for the same id return this same object instead of
			// creating another.
			accounts.put(providerId, credentials);
		}
		return credentials;
	}

	public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
		for (Map.Entry<String, Credentials> entry : accounts.entrySet()) {
			writer.writeObject(entry.getKey(), entry.getValue());
		}
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		for (ContextProvider provider : getProviders()) {
			final String id = provider.getId();
			// The existing account is passed as the default, and a null result leaves it in place;
			// entries under ids of unregistered providers are never read.
			final Credentials credentials = (Credentials)reader.readObject(id, accounts.get(id));
			if (credentials != null) {
				accounts.put(id, credentials);
			}
		}
	}
}
