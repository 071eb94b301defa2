/*
 * Hosting provider for Codebase. Listing first requests the project list, then sends one more
 * request per project for that project's repositories, so an account with 3 projects costs 4
 * requests. Every request logs in with the user name "domain/user", built from the account domain
 * and the user name. Only git and svn repositories are kept, and each one records its project's
 * name next to the clone URL the API reports.
 */
package norterex;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CodebaseProvider extends AbstractHostingProvider {
	public static HostingProvider create(final ValueStore valueStore, final ProxySettings proxyFactory) {
		if (valueStore == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (proxyFactory == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

		final CredentialsMessages messages = new CredentialsMessages("https://signup.codebasehq.com/free", "Please enter the domain name (group resp. company name) from your codebase account.", "Please enter the user name from your codebase account.", "Please enter the password for your codebase account.", "Use the same login information as for the codebasehq website and make sure that for 'My Account' - 'API enabled?' is selected.", "If you don't have a codebase account yet, but want to use codebase, please register at codebasehq.com.", "Use the password from the codebasehq website.");
		return new HostingProvider("codebase", "Codebase", "codebasehq.com", valueStore, new CodebaseProvider(proxyFactory), true, messages);
	}

	public CodebaseProvider(final ProxySettings proxy) {
		super(proxy);
		if (proxy == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
	}

	@Override
	public List listRepositories(final String spokenName, final String userName, final String password) throws MalformedURLException, ApiException {
		// For spokenName "acme" and userName "bob", the login sent is "acme/bob".
		// collectRepositories repeats the same login for each project request.
		final HostingResponse response = query("api3.codebasehq.com/projects", (spokenName + "/" + userName), password);
		final List repositories = new ArrayList();
		final Iterator iterator = response.getRoot().childIterator();
		while (iterator.hasNext()) {
			final XmlNode project = (XmlNode)iterator.next();
			final String projectName = XmlUtils.getChild(project, "name").getText();
			final String projectPermalink = XmlUtils.getChild(project, "permalink").getText();
			// The permalink addresses the project's repositories request, and the project name is
			// attached to every repository found there.
			repositories.addAll(collectRepositories(projectName, projectPermalink, spokenName, userName, password));
		}
		return repositories;
	}

	/**
	 * repoName is the project's name; it is passed on as the project name of each repository, not
	 * as a repository name.
	 */
	private List collectRepositories(final String repoName, final String permalink, final String spokenName, final String userName, final String password) throws MalformedURLException, ApiException {
		final List result = new ArrayList();
		final HostingResponse response = query(("api3.codebasehq.com/" + permalink + "/repositories"), (spokenName + "/" + userName), password);
		for (final Iterator iterator = response.getRoot().childIterator(); iterator.hasNext(); ) {
			final XmlNode repository = (XmlNode)iterator.next();
			final String repositoryType = XmlUtils.getChild(repository, "scm").getText();
			// Entries with any other scm value are skipped before toRepository is called.
			if (!"git".equals(repositoryType) && !"svn".equals(repositoryType))
				continue;
			result.add(toRepository(repository, repoName));
		}
		return result;
	}

	private HostedRepository toRepository(final XmlNode node, final String projectName) throws ApiException {
		final String repositoryName = XmlUtils.getChild(node, "name").getText();
		// The clone URL is taken exactly as the API returns it, unlike the Beanstalk provider,
		// which builds its URLs.
		final String url = XmlUtils.getChild(node, "clone-url").getText();
		return new HostedRepository(repositoryName, projectName, url);
	}
}
